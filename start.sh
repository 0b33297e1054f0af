#!/usr/bin/env bash
# Starts the app under Robolectric: bash start.sh [ActivityClass] [steps-file] [key=value ...]
# ActivityClass: full class name, '.Name' (in com.syralix.larkc1) or a simple name from the manifest; none = the
# manifest's launcher activity. steps-file: one step a line (click ID, type ID TEXT, back, wait MS; '#' = comment).
# key=value: string extras of the start intent ('|' can't be in them); device=NAME plugs in a device stand-in
# (stubs/devices: c6303, c6201, c6118, hidmic over USB; c6201-ble, blemic over BLE) before the app starts.
# After the start and each step it prints the texts on screen and saves app/target/screens/step-NN.png.
set -euo pipefail
activity="${1:-}"
steps="${2:-}"
extras="$(IFS='|'; echo "${*:3}")"
if [ -n "$steps" ]; then
    steps="$(realpath "$steps")"
fi
cd "$(dirname "$0")"
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx6g}"
log=app/target/start.log
mkdir -p app/target
set +e
# android-deps is built in the same reactor, so the run uses this checkout's libraries.
mvn -B -pl android-deps,stubs/server,app test -Dtest=StartApp -Dtest.heap=6g -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.activity="$activity" -Dstart.steps="$steps" -Dstart.extras="$extras" > "$log" 2>&1
status=$?
set -e
grep -E '^\[start\]' "$log" || true
if [ $status -ne 0 ]; then
    # the exception of a failed run (with its causes), or the build's errors
    grep -A1 -E '<<< (ERROR|FAILURE)!' "$log" | grep -v -E '<<<|^--' | head -5
    grep -E '^Caused by:|^\[ERROR\] (/|file:)|BUILD FAILURE' "$log" | head -20
    echo "start failed (exit $status); full output: $log"
fi
exit $status
