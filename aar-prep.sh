#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied the AARs into target/aar/main (compile scope) and target/aar/test (test-only scope).
#  1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes (main AARs)
#     or target/test-classes (test-only AARs such as androidx.test:monitor);
#  2. runs aapt over the app's res plus every AAR's res: R.java for the app and, through
#     --extra-packages, for each library's R package; a resource APK target/resources.ap_;
#  3. writes com/android/tools/test_config.properties so Robolectric finds manifest + APK.
# Needs: unzip, aapt and /usr/share/android-framework-res/framework-res.apk
#        (Debian: apt-get install aapt android-framework-res).
set -euo pipefail
TARGET=$(mkdir -p "${1:?target dir}" && cd "$1" && pwd)
FRAMEWORK=${2:-/usr/share/android-framework-res/framework-res.apk}
MORE_R_PACKAGES=${3:-}   # colon-separated: further packages that want a copy of the app's R
MANIFEST=$PWD/src/main/AndroidManifest.xml
APP_RES=$PWD/src/main/res
ASSETS=$PWD/src/main/assets

command -v aapt >/dev/null || { echo "aar-prep: aapt not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "aar-prep: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

X=$TARGET/aar/exploded
rm -rf "$X"
mkdir -p "$X" "$TARGET/classes" "$TARGET/test-classes"

explode() { # $1 = .aar, $2 = class output dir; sets d = the exploded dir
  d="$X/$(basename "$1" .aar)"
  mkdir -p "$d"
  unzip -q -o "$1" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
}

res_args=()
pkgs=()
for aar in "$TARGET"/aar/main/*.aar; do
  explode "$aar" "$TARGET/classes"
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res_args+=(-S "$d/res"); fi
  # a library whose R.txt is not empty has code that reads <its package>.R
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
  fi
done
for aar in "$TARGET"/aar/test/*.aar; do
  if [ -f "$aar" ]; then explode "$aar" "$TARGET/test-classes"; fi
done

IFS=: read -r -a more <<< "$MORE_R_PACKAGES"
extra=$(printf '%s\n' "${pkgs[@]}" "${more[@]}" | { grep . || true; } | sort -u | paste -sd: -)
GEN=$TARGET/generated-sources/r
rm -rf "$GEN"
mkdir -p "$GEN"
app_res_args=()
if [ -d "$APP_RES" ]; then app_res_args=(-S "$APP_RES"); fi
asset_args=()
if [ -d "$ASSETS" ]; then asset_args=(-A "$ASSETS"); fi

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  "${app_res_args[@]}" "${res_args[@]}" "${asset_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" -F "$TARGET/resources.ap_"

cfg=$TARGET/test-classes/com/android/tools
mkdir -p "$cfg"
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$TARGET/resources.ap_"
} > "$cfg/test_config.properties"
