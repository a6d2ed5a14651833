#!/usr/bin/env bash
# Runs in generate-sources. $1 = ${project.build.directory}, $2 = ${project.basedir}, $3 = app package,
# $4 = extra packages (colon list), $5 = the first-commit files left out of the build (paths under src/main/java;
# one ending in / leaves out a whole folder)
set -euo pipefail
T="$1"; B="$2"; APP_PKG="$3"; EXTRA="${4:-}"; LEFT_OUT="${5:-}"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

# 0. the sources in the build: every .java/.kt file of src/main/java that the list does not leave out,
#    linked into target/main-sources (kotlinc has no excludes, so both compilers read this tree)
SRC="$T/main-sources"; rm -rf "$SRC"; mkdir -p "$SRC"
read -r -a OUT <<< "$(echo $LEFT_OUT)"
(cd "$B/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') | while read -r f; do
  for o in "${OUT[@]}"; do
    if [[ "$o" == */ ]]; then [[ "$f" == "$o"* ]] && continue 2; else [[ "$f" == "$o" ]] && continue 2; fi
  done
  mkdir -p "$SRC/$(dirname "$f")"; ln -s "$B/src/main/java/$f" "$SRC/$f"
done

# 1. unpack each AAR copied by maven-dependency-plugin; put the classes of main-scope AARs into
#    target/classes and of test-scope AARs (androidx.test:monitor) into target/test-classes
mkdir -p "$T/classes" "$T/test-classes"
for pair in "aars:classes" "test-aars:test-classes"; do
  src="$T/${pair%%:*}"; dst="$T/${pair##*:}"
  [ -d "$src" ] || continue
  for a in "$src"/*.aar; do
    [ -f "$a" ] || continue
    x="${a%.aar}"; rm -rf "$x"; mkdir -p "$x"
    unzip -qo "$a" -d "$x" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$j" ] && unzip -qqo "$j" -d "$dst" -x 'META-INF/MANIFEST.MF'
    done
  done
done

# 2. resources: app res first (wins), then each AAR's res as an overlay
RES="$T/aar-res"; rm -rf "$RES"; mkdir -p "$RES"
S_ARGS=(); PKGS=()
for d in "$T"/aars/*/; do
  n=$(basename "$d")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && PKGS+=("$p")
  fi
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$RES/$n"
    S_ARGS+=(-S "$RES/$n")
  fi
done
# aapt (v1) predates some aapt2 syntax used in AAR res: normalise it
if [ -n "$(ls -A "$RES")" ]; then
  find "$RES" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  find "$RES" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
fi
EXTRA_ALL=$(IFS=:; echo "${PKGS[*]}${EXTRA:+:$EXTRA}")

GEN="$T/generated-sources/aapt"; rm -rf "$GEN"; mkdir -p "$GEN"
APK="$T/resources.ap_"
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${S_ARGS[@]}" \
  -I "$FRAMEWORK" \
  --custom-package "$APP_PKG" \
  ${EXTRA_ALL:+--extra-packages "$EXTRA_ALL"} \
  --min-sdk-version 21 --target-sdk-version 29 \
  -J "$GEN" -F "$APK"

# 3. tell Robolectric where the binary resources are (what the Android Gradle plugin would write)
CFG="$T/test-classes/com/android/tools"; mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_resource_apk=$APK
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS
echo "aapt: R.java for $APP_PKG + ${#PKGS[@]} AAR packages${EXTRA:+ + $EXTRA}; $APK; $(find "$SRC" -type l | wc -l) source files in the build"
