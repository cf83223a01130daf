#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml); `aar.sh install` only installs aapt,
# android-framework-res and unzip from Debian when missing (as root).
# Maven leaves AARs off the class path, so this
# unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}, puts their
# classes into target/classes (target/test-classes for test-only ones) and runs Debian's aapt
# once over src/main/res and every main AAR's res. It writes target/resources.ap_ (loaded by
# Robolectric, see src/test/resources/com/android/tools/test_config.properties) and the R
# classes into target/generated-sources/r: the app's R in com.unity3d.player, and each
# library's R in its own package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f "$FRAMEWORK" ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  echo "aar.sh: installing ${need[*]}"
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y -q "${need[@]}" >/dev/null || { apt-get update -q >/dev/null && apt-get install -y -q "${need[@]}" >/dev/null; }
fi
[ "${1:-}" = install ] && exit 0

mkdir -p "$T/classes" "$T/test-classes" "$T/aar/x" "$T/generated-sources/r"
res_args=()
packages=()
for aar in "$T"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/x/$name"
  if [ -f "$T/aar/main/$name.aar" ]; then out="$T/classes"; else out="$T/test-classes"; fi
  if [ ! -f "$dir/.done" ] || [ ! -f "$out/.aar-$name" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    # aapt v1 rejects the short <id name="x"/> form in values.
    if [ -d "$dir/res" ]; then
      { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    fi
    touch "$dir/.done" "$out/.aar-$name"
  fi
  if [ "$out" = "$T/classes" ]; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -F "$T/resources.ap_" \
  -J "$T/generated-sources/r" \
  --custom-package com.unity3d.player \
  ${extra:+--extra-packages "$extra"}
