#!/bin/bash
# Starts the app: builds it, starts the API stand-in (stubs/api) and runs the app under Robolectric
# from its launcher activity (src/test/java/ru/zentevia/zhurnal/StartApp.java). Prints the texts of the
# screen it shows and writes the screen to target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false | grep -v '^\[Robolectric\]'
