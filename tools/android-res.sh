#!/usr/bin/env bash
# Android resource/AAR step of the Maven build, run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied every AAR (all scopes) to target/aars/<groupId>.<file>.aar
#   1. jetifies AARs still built against the old support library (android.support.*)
#   2. unpacks each AAR to target/aar/<name>/ and unzips its classes.jar + libs/*.jar into
#      target/classes, so javac and surefire see the classes with no classpath tricks
#   3. aapt: compiles src/main/res + every AAR's res/ against framework-res.apk (API 29);
#      R.java for the app package and every library package -> target/generated-sources/r,
#      binary resources + compiled manifest -> target/resources.ap_
#   4. writes com/android/tools/test_config.properties for Robolectric (binary resources)
# Usage: android-res.sh <app.package> <classpath containing jetifier-processor> [own library packages a:b]
set -euo pipefail
PKG=${1:?usage: android-res.sh <app.package> <jetifier classpath>}
JETIFIER_CP=${2:-}
OWN_EXTRA=${3:-}
TOOLS=$(cd "$(dirname "$0")" && pwd)
BASE=$(dirname "$TOOLS")
T=$BASE/target
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res.sh: needs Debian packages: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# start from scratch every build so no class or resource of an older AAR version survives
# (the app's own classes are recompiled anyway; target/aars is refilled by copy-dependencies)
rm -rf "$T/aar" "$T/classes" "$T/generated-sources/r"
trap 'rm -rf "$T/aars"' EXIT  # copy-dependencies refills it; never keep AARs of an older version
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"

# 1. jetify non-androidx AARs whose classes reference android/support/
jet=()
for aar in "$T"/aars/*.aar; do
  case $(basename "$aar") in androidx.*|com.google.android.material.*) continue ;; esac
  unzip -p "$aar" classes.jar > "$T/aar/probe.jar" 2>/dev/null || continue
  # (grep without -q: an early exit would SIGPIPE unzip and fail the pipe under pipefail)
  if unzip -p "$T/aar/probe.jar" | grep -a 'android/support/' >/dev/null; then
    jet+=("$aar" "$T/aar/jetified-$(basename "$aar")")
  fi
done
rm -f "$T/aar/probe.jar"
if [ ${#jet[@]} -gt 0 ]; then
  echo "android-res.sh: jetifying $(( ${#jet[@]} / 2 )) AAR(s)"
  java -cp "$JETIFIER_CP" "$TOOLS/Jetify.java" "${jet[@]}"
  for ((i = 0; i < ${#jet[@]}; i += 2)); do mv "${jet[i+1]}" "${jet[i]}"; done
fi

# 2. unpack
res_args=(-S "$BASE/src/main/res")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
pkgs=(${OWN_EXTRA//:/ })
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) cannot read some things aapt2-era AARs contain; rewrite them:
    #  values: <id name=".."/> shorthand; format="..." on an android: attr in declare-styleable
    #  layouts: forward references "@id/x" to ids declared later ("@+id/x" is equivalent)
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    # framework-res.apk is API 29: drop library resource dirs for API 30+ (values-v31 etc.
    # reference @android:color/system_* and other newer framework resources)
    for q in "$d"/res/*-v[0-9]*; do
      v=${q##*-v}
      if [[ $v =~ ^[0-9]+$ ]] && (( v > 29 )); then rm -rf "$q"; fi
    done
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
done
# a module-info.class in target/classes would make surefire switch to the module path
rm -rf "$T/classes/module-info.class" "$T/classes/META-INF/versions"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$PKG" | paste -sd: -)

# 3. aapt
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"

# 4. Robolectric build-system API (read by org.robolectric.internal.DefaultManifestFactory)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-res.sh: $(( ${#res_args[@]} / 2 )) res dirs, R for $PKG + $(echo "$extra" | tr ':' '\n' | grep -c .) library packages"
