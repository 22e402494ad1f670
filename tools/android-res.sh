#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied to target/aar/<scope>/<artifact>-<version>.aar
# into what javac and Robolectric need:
#   * classes.jar (+ libs/*.jar) of compile/runtime/provided AARs -> target/classes
#     classes.jar of test-scope AARs                              -> target/test-classes
#   * R.java for the app package and every library package        -> target/generated-sources/r
#   * a resource APK (resources.arsc, res/, assets/, manifest)    -> target/android/resources.ap_
#   * com/android/tools/test_config.properties for Robolectric    -> target/test-classes
#     (4.18.1 reads android_merged_manifest, android_resource_apk, android_custom_package)
# Needs Debian's aapt and android-framework-res (tools/setup-android-tools.sh installs them).
set -euo pipefail
export LC_ALL=C

BASEDIR=${1:?project basedir}
BUILD=${2:?build directory}
ANDROID_ALL=${3:?android-all jar (for the API 30+ framework shim)}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found; run tools/setup-android-tools.sh (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing; run tools/setup-android-tools.sh" >&2; exit 1; }

AARS=$BUILD/aar
OUT=$BUILD/android
EXPLODED=$BUILD/aar-exploded
GEN=$BUILD/generated-sources/r
rm -rf "$OUT" "$GEN" "$EXPLODED"
mkdir -p "$OUT/res" "$GEN" "$BUILD/classes" "$BUILD/test-classes/com/android/tools"

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

res_args=()
packages=()
for scope_dir in "$AARS"/*/; do
  scope=$(basename "$scope_dir")
  for file in "$scope_dir"*.aar; do
    [ -f "$file" ] || continue
    name=$(basename "$file" .aar)
    aar=$EXPLODED/$scope/$name
    mkdir -p "$aar"
    unzip -qo "$file" -d "$aar"
    if [ "$scope" = test ]; then dest=$BUILD/test-classes; else dest=$BUILD/classes; fi
    for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    [ "$scope" = test ] && continue
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
      cp -r "$aar/res" "$OUT/res/$name"
      res_args+=(-S "$OUT/res/$name")
    fi
    if [ -s "$aar/R.txt" ] && [ -f "$aar/AndroidManifest.xml" ]; then
      packages+=("$(manifest_package "$aar/AndroidManifest.xml")")
    fi
  done
done

# aapt 1 syntax gaps in AAR resources are patched in the copies; framework resources newer than
# API 29 come from a shim package built from android-all's android.R.
bash "$BASEDIR/tools/filter-res.sh" "$OUT/res"
bash "$BASEDIR/tools/framework-shim.sh" "$ANDROID_ALL" "$FRAMEWORK_RES" "$OUT/shim"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$APP_ASSETS" ] && assets=(-A "$APP_ASSETS")

# aapt warns for every look-up that crosses from framework-res.apk into the shim
# ("ResTable_typeSpec entry count inconsistent", "entry index(...) is beyond type entryCount"): noise.
set +e
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -S "$APP_RES" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$FRAMEWORK_RES" -I "$OUT/shim/shim.apk" \
  -J "$GEN" \
  --extra-packages "$extra" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_" 2>&1 | grep -v -e '^ResourceType W' -e '^warning: Package not found for resource #0101'
rc=${PIPESTATUS[0]}
set -e
[ "$rc" -eq 0 ] || { echo "android-res.sh: aapt failed ($rc)" >&2; exit "$rc"; }

cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(manifest_package "$MANIFEST")
PROPS

# A symbol that a library's R.txt lists but the generated R lacks means a NoSuchFieldError when
# that library's code touches it: report them (usually resources a newer dependency removed).
awk '{print $2, $3}' "$OUT/R.txt" | sort -u > "$OUT/symbols.txt"
for rtxt in "$EXPLODED"/compile/*/R.txt "$EXPLODED"/runtime/*/R.txt; do
  [ -s "$rtxt" ] || continue
  missing=$(awk '{print $2, $3}' "$rtxt" | sort -u | comm -23 - "$OUT/symbols.txt" | wc -l)
  [ "$missing" -eq 0 ] || echo "android-res.sh: note: $missing symbols of $(basename "$(dirname "$rtxt")")/R.txt are not in the generated R (first: $(awk '{print $2, $3}' "$rtxt" | sort -u | comm -23 - "$OUT/symbols.txt" | head -n1))"
done
echo "android-res.sh: R for $(manifest_package "$MANIFEST") + $(printf '%s\n' "${packages[@]}" | sort -u | wc -l) library packages, $(( ${#res_args[@]} / 2 )) library res dirs"
