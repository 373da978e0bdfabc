#!/usr/bin/env bash
# Builds the game engine's native stand-in (stubs/native/engine.c) into target/native/libgameengine.so.
set -euo pipefail
cd "$(dirname "$0")/.."
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
if [ ! -f target/native/libgameengine.so ] || [ stubs/native/engine.c -nt target/native/libgameengine.so ]; then
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o target/native/libgameengine.so stubs/native/engine.c
fi
