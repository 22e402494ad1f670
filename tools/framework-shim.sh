#!/usr/bin/env bash
# Builds a small resource package "android" (id 0x01) holding the public framework resources that
# API 30..35 added (android:lStar, @android:color/system_*, ...), at their real ids, read from the
# android.R classes of Robolectric's android-all jar. Passed to aapt as a second -I beside the
# API-29 framework-res.apk, it lets aapt link AAR resources that name them; at run time Robolectric's
# SDK 35 framework supplies the real values under those same ids.
#   $1 = android-all jar   $2 = framework-res.apk   $3 = output dir (shim.apk is written there)
set -euo pipefail
export LC_ALL=C
ANDROID_ALL=${1:?android-all jar}
FRAMEWORK_RES=${2:?framework-res.apk}
OUT=${3:?output dir}
AAPT=${AAPT:-aapt}
rm -rf "$OUT" && mkdir -p "$OUT/res/values"

# names the API-29 framework already has, as TYPE/java_name
"$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null \
  | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([a-z]*\)\/\([^:]*\):.*/\1\/\2/p' \
  | tr '.' '_' | sort -u > "$OUT/have.txt"

types=(attr id style string dimen color drawable integer bool fraction array plurals)
classes=()
for t in "${types[@]}"; do classes+=("android.R\$$t"); done
javap -constants -classpath "$ANDROID_ALL" "${classes[@]}" \
  | awk '/^public final class android\.R\$/ { t=$4; sub(/.*\$/, "", t); sub(/ .*/, "", t) }
         /public static final int [A-Za-z0-9_]+ = -?[0-9]+;/ { n=$5; v=$7; sub(/;/, "", v); print t "/" n, v }' \
  | sort -k1,1 > "$OUT/all.txt"

{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  join -v1 "$OUT/all.txt" "$OUT/have.txt" | while read -r key id; do
    t=${key%%/*}; n=${key#*/}
    hex=$(printf '0x%08x' "$id")
    case $t in
      style) n=${n//_/.}; echo "  <style name=\"$n\" parent=\"\"/>" ;;
      attr) echo "  <attr name=\"$n\"/>" ;;
      id) echo "  <item type=\"id\" name=\"$n\"/>" ;;
      string) echo "  <string name=\"$n\">$n</string>" ;;
      dimen) echo "  <dimen name=\"$n\">0dp</dimen>" ;;
      color) echo "  <color name=\"$n\">#ff000000</color>" ;;
      drawable) echo "  <drawable name=\"$n\">#00000000</drawable>" ;;
      integer) echo "  <integer name=\"$n\">0</integer>" ;;
      bool) echo "  <bool name=\"$n\">false</bool>" ;;
      fraction) echo "  <item type=\"fraction\" name=\"$n\">0%</item>" ;;
      array) echo "  <array name=\"$n\"/>" ;;
      plurals) echo "  <plurals name=\"$n\"><item quantity=\"other\">$n</item></plurals>" ;;
    esac
    echo "  <public type=\"$t\" name=\"$n\" id=\"$hex\"/>"
  done
  echo '</resources>'
} > "$OUT/res/values/shim.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$OUT/AndroidManifest.xml"
"$AAPT" package -f -x -M "$OUT/AndroidManifest.xml" -S "$OUT/res" -F "$OUT/shim.apk"
echo "framework-shim.sh: $(grep -c '<public' "$OUT/res/values/shim.xml") API 30+ framework resources shimmed"
