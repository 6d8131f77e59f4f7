#!/usr/bin/env bash
# Builds the program, then starts it under Robolectric with standard input as Unity's calls
# (one line each; see README.md).
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/cp.txt)" console.Host
