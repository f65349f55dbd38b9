#!/usr/bin/env bash
# Prepares the Android parts of the Maven build (called by maven-antrun-plugin at generate-sources):
#  1. target/sources: src/main/java and stubs/ less the files named in build-excludes.txt (both compilers read it);
#  2. each AAR in target/aar unpacked, its res made readable by aapt v1, its classes put into target/classes;
#  3. aapt: R.java for the app and the resource apk target/resources.ap_;
#  4. one R class per library package, pointing at the app's R;
#  5. com/android/tools/test_config.properties for Robolectric.
# Usage: scripts/android-prep.sh <app.package> <framework-res.apk>
set -euo pipefail
pkg=$1
framework=$2
root=$(pwd)
t=$root/target

# 1. sources
rm -rf "$t/sources"
mkdir -p "$t/sources"
cp -a src/main/java/. "$t/sources/"
[ -d stubs ] && cp -a stubs/. "$t/sources/"
grep -v '^[[:space:]]*\(#\|$\)' build-excludes.txt | while read -r f; do
  rm -f "$t/sources/${f#src/main/java/}"
done

# 2. AARs
mkdir -p "$t/aars" "$t/classes"
res_dirs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1: <id name=".."/> -> <item type="id"/>; no format on framework attrs; no forward @id/ references
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes" -x 'META-INF/*' || true
    done
  fi
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
done

# 3. aapt (with the assets; the app's res first: the first -S wins on duplicates)
mkdir -p "$t/generated-sources/r"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${assets[@]}" \
  -S src/main/res "${res_dirs[@]}" -J "$t/generated-sources/r" -F "$t/resources.ap_"

# 4. R of each library package (and of the project's own packages that use R)
app_r=$t/generated-sources/r/${pkg//.//}/R.java
gen_r() { # <package> <R.txt>
  local p=$1 txt=$2 out=$t/generated-sources/r/${1//.//}/R.java
  [ "$p" = "$pkg" ] && return 0
  mkdir -p "$(dirname "$out")"
  awk -v p="$p" -v app="$pkg" -v names="$t/r-names.txt" '
    BEGIN { while ((getline l < names) > 0) have[l] = 1 }
    { type = $2; name = $3; if (!have[type "/" name]) next
      if (!(type in seen)) { seen[type] = 1; order[++n] = type }
      body[type] = body[type] "    public static final " ($1 == "int[]" ? "int[] " : "int ") name " = " app ".R." type "." name ";\n" }
    END { print "package " p ";\npublic final class R {"
          for (i = 1; i <= n; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }"
          print "}" }' "$txt" > "$out"
}
awk '/public static final class/ { type = $5 } /public static final int/ { sub(/=.*/, "", $0); n = split($0, a, " "); print type "/" a[n] }' \
  "$app_r" > "$t/r-names.txt"
for dir in "$t"/aars/*/; do
  [ -s "$dir/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && gen_r "$p" "$dir/R.txt"
done
# the project's own packages that use R: every name of the app's R, as an R.txt
awk '/public static final class/ { type = $5 } /public static final int\[\]/ { sub(/=.*/, "", $0); n = split($0, a, " "); print "int[] " type " " a[n]; next }
     /public static final int/ { sub(/=.*/, "", $0); n = split($0, a, " "); print "int " type " " a[n] }' "$app_r" > "$t/app-R.txt"
for p in $(grep -v '^[[:space:]]*\(#\|$\)' scripts/r-packages.txt); do gen_r "$p" "$t/app-R.txt"; done

# 5. Robolectric's test config
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=$pkg
EOF
