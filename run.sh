#!/usr/bin/env bash
# Builds what is missing, makes the SQLite files in run/ from the shipped SQL scripts when missing,
# and starts the program (an OSGi framework) with run/ as its working directory.
# Type "exit" (or send a signal) to stop it.
set -e
cd "$(dirname "$0")"
[ -f run/plugins/dorsaRix.jar ] || mvn -q -B install -DskipTests
003_gossip/data/build-db.sh run
cd run
exec java --add-opens java.base/java.lang=ALL-UNNAMED -Dsmart.home="$PWD/../002_graph" -cp plugins/org.eclipse.osgi.jar:../runtime/target/classes runtime.Launcher ../runtime/config.ini
