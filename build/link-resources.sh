#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path
# (target/classes) and links the app's and the AARs' resources with aapt into R classes
# (target/generated-sources/r) and target/resources.ap_ for Robolectric.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
# src/test/res (test-only server addresses) comes first, so its values win over src/main/res
res=(-S src/test/res -S src/main/res)
pkgs=com.cytaza.android.common:com.cytaza.android.daily.common
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d="$T/aar/$n"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
# AARs that only the tests use (Robolectric's androidx.test) go onto the test class path alone
mkdir -p "$T/test-classes" "$T/aar-test"
for f in "$T"/aar-test-files/*.aar; do
  [ -f "$T/aar-files/$(basename "$f")" ] || unzip -qo "$f" classes.jar -d "$T/aar-test/$(basename "$f" .aar)"
done
for j in "$T"/aar-test/*/classes.jar; do unzip -qo "$j" -d "$T/test-classes"; done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$pkgs"
