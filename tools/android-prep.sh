#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has listed the resolved AARs in target/aar/{main,test}-aars.txt (class path order).
#  1. unpacks every AAR under target/aar/<name>/
#  2. extracts main AARs' classes.jar (+ libs/*.jar) into target/classes, test-only AARs'
#     into target/test-classes, so kotlinc, javac and surefire all see them (support-library
#     names that a served AAR still uses are rewritten to AndroidX: tools/Jetify.java)
#  3. runs aapt: R.java for the app package, EXTRA_R_PACKAGES and every AAR that has an R.txt,
#     plus a resource apk (target/resources.ap_) for Robolectric
#  4. generates Kotlin stand-ins for kotlinx.android.synthetic imports (stubs/SyntheticShims.java)
#  5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail

: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
RES_DIR=${RES_DIR:-$BASEDIR/src/main/res}
ASSETS_DIR=${ASSETS_DIR:-$BASEDIR/src/main/assets}
EXTRA_R_PACKAGES=${EXTRA_R_PACKAGES:-}   # colon-separated, e.g. com.foo.core:com.foo.sdk

AAR_ROOT=$TARGET/aar
GEN_R=$TARGET/generated-sources/r
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
RES_APK=$TARGET/resources.ap_

command -v "$AAPT" >/dev/null || { echo "android-prep: '$AAPT' not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: unzip not found (apt-get install -y unzip)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2; exit 1; }

mkdir -p "$AAR_ROOT" "$GEN_R" "$CLASSES" "$TEST_CLASSES"

aar_list() { # file -> one path per line (build-classpath writes them ':'-separated)
  [ -s "$1" ] && { tr ':' '\n' < "$1"; echo; } | sed '/^$/d' || true
}

fix_res_for_aapt1() { # AAPT2-only syntax in AAR values files that aapt (v1) rejects
  local f
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*/*.xml' -type f | while read -r f; do
    sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"[[:space:]]*/>#<attr name="\1"/>#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"[[:space:]]*/>#<attr name="\1"/>#g' \
      -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
      "$f"
  done
  # <macro> (AAPT2 only, material >= 1.7): inline every @macro/name, then drop the definitions
  local macros=$1/macros.sed
  grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$1/res" 2>/dev/null \
    | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1(["<])|\2\\1|g#' > "$macros" || true
  if [ -s "$macros" ]; then
    find "$1/res" -type f -name '*.xml' -exec sed -i -E -f "$macros" -e '/<macro name=/d' {} +
  fi
  # forward references to ids declared further down a layout: AAPT2 accepts "@id/x", aapt wants "@+id/x"
  find "$1/res" -type f -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

unpack_aar() { # aar -> dir (re-unpacks only when the .aar changed)
  local aar=$1 dir=$AAR_ROOT/$(basename "$1" .aar)
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    fix_res_for_aapt1 "$dir"
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}

extract_classes() { # aar dir -> class dir
  local dir=$1 out=$2 jar
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$out"
  done
  rm -rf "$out/module-info.class" "$out/META-INF/versions" "$out/META-INF/MANIFEST.MF"
}

declare -A is_main=()
res_args=()
packages=()
if [ -n "$EXTRA_R_PACKAGES" ]; then IFS=: read -r -a packages <<< "$EXTRA_R_PACKAGES"; fi

# main AARs, in Maven's class path order (dependents before their dependencies, roughly the
# overlay priority AGP uses: the first -S given to aapt wins)
while read -r aar; do
  is_main[$aar]=1
  dir=$(unpack_aar "$aar")
  extract_classes "$dir" "$CLASSES"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && packages+=("$pkg")
  fi
done < <(aar_list "$AAR_ROOT/main-aars.txt")
# android-maps-extensions still names two support-library classes: their AndroidX names, as Jetifier gives them
[ -d "$CLASSES/com/androidmapsextensions" ] && "${JAVA:-java}" "$BASEDIR/tools/Jetify.java" "$CLASSES/com/androidmapsextensions"

# test-only AARs (e.g. androidx.test:monitor brought by Robolectric): classes only
while read -r aar; do
  [ -n "${is_main[$aar]:-}" ] && continue
  dir=$(unpack_aar "$aar")
  extract_classes "$dir" "$TEST_CLASSES"
done < <(aar_list "$AAR_ROOT/test-aars.txt")

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN_R" "$TARGET/generated-sources/apt"; mkdir -p "$GEN_R"
app_res=()
[ -d "$RES_DIR" ] && app_res=(-S "$RES_DIR")
assets=()
[ -d "$ASSETS_DIR" ] && assets=(-A "$ASSETS_DIR")

"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN_R" -F "$RES_APK"

# stand-ins for kotlinx.android.synthetic.main.<layout>(.view).* imports (plugin is gone from Kotlin)
SYN_OUT=$TARGET/generated-sources/synthetic
rm -rf "$SYN_OUT"; mkdir -p "$SYN_OUT"
"${JAVA:-java}" -Dsynthetic.src="$BASEDIR/src/main/java" "$BASEDIR/stubs/SyntheticShims.java" "$SYN_OUT" "$APP_PACKAGE" "$RES_DIR"

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_resources=$RES_DIR
android_merged_assets=$ASSETS_DIR
android_resource_apk=$RES_APK
android_custom_package=$APP_PACKAGE
EOF
echo "android-prep: $(aar_list "$AAR_ROOT/main-aars.txt" | wc -l) main AARs, R for $APP_PACKAGE${extra:+:$extra}"
