#!/usr/bin/env bash
# Builds what is missing, makes the SQLite files in run/ from the shipped SQL scripts when missing,
# and starts the program (an OSGi framework) with run/ as its working directory.
# Type "exit" (or send a signal) to stop it.
set -e
cd "$(dirname "$0")"
[ -f runtime/target/runtime-1.0.0.jar ] || mvn -q -B install -DskipTests
mkdir -p run
cd run
exec java -Dsmart.home="$PWD/../002_graph" -cp plugins/org.eclipse.osgi.jar:../runtime/target/runtime-1.0.0.jar runtime.Launcher ../runtime/config.ini
