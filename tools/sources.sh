#!/bin/bash
# Copies src/main/java to target/src, the build's source root, less the files that tools/excluded-sources.txt names
# (one path or glob under src/main/java a line, then "# why"). The README lists them with their reasons.
set -euo pipefail; shopt -s globstar nullglob extglob
cd "$(dirname "$0")/.."
S=$PWD/target/src
rm -rf "$S"; mkdir -p "$S"; cp -r src/main/java/. "$S"
n=0
while read -r pattern _; do
  [ -n "$pattern" ] && [ "${pattern:0:1}" != "#" ] || continue
  for f in "$S"/$pattern; do rm -rf "$f"; n=$((n + 1)); done
done < tools/excluded-sources.txt
echo "sources: $n excluded paths"
