#!/bin/sh
# The one build command: Android libraries as jars, the app's sources less tools/left-out.txt,
# resources linked by aapt, then Maven (default goal: test).
set -e
cd "$(dirname "$0")"
python3 tools/aar.py
python3 tools/sources.py
sh tools/aapt.sh
# Tests run on a JDK of 21 or newer when the machine has one (Temurin's beside the default 17):
# the Places SDK uses java.lang.MatchException, which Java 17 lacks.
jdk=$(ls -d /usr/lib/jvm/temurin-2[1-9]* /usr/lib/jvm/temurin-[3-9]* 2>/dev/null | sort -V | tail -1)
[ -x "$jdk/bin/java" ] && set -- "${@:-test}" -Djvm="$jdk/bin/java"
exec mvn -B "${@:-test}"
