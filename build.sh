#!/bin/sh
# The one build command: Android libraries as jars, the app's sources less tools/left-out.txt,
# resources linked by aapt, then Maven (default goal: test).
set -e
cd "$(dirname "$0")"
python3 tools/aar.py
python3 tools/sources.py
sh tools/aapt.sh
exec mvn -B "${@:-test}"
