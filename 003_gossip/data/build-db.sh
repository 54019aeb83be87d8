#!/bin/sh
# Builds the SQLite files that the peers read into the run folder (the program's working
# directory), from the SQL scripts beside this script, with the sqlite3 command-line tool:
# names.db, lda.db, queries.db and data/info_<id>.db. A file that already exists is kept.
set -e
src=$(cd "$(dirname "$0")" && pwd)
run=${1:?usage: build-db.sh <run-folder>}
mkdir -p "$run/data"
build() { # build <db> <script>...
	db=$run/$1; shift
	[ -e "$db" ] && return
	(cd "$src" && cat "$@") | sqlite3 "$db.tmp" && mv "$db.tmp" "$db"
}
build names.db names.sql
build lda.db lda.sql
build queries.db queries.sql
for f in "$src"/info_*.sql; do
	id=${f##*/info_}; id=${id%.sql}
	build "data/info_$id.db" info.sql "info_$id.sql"
done
