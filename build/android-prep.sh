#!/usr/bin/env bash
# Android resource step of the Maven build (run by maven-antrun in generate-sources):
#  - unpacks the AAR dependencies listed by dependency:build-classpath (target/aars*.txt) and puts
#    their classes into target/classes (test-only AARs into target/test-classes), which start afresh
#    each build so that no class of a source file that left the build stays behind;
#  - rewrites the few AAR resource forms that Debian's aapt 1 rejects;
#  - runs aapt: R classes for the app (com.obreto.carsharefx, at.buddy_carsharing.buddy,
#    mobi.evraren.garsavex) and the resource apk target/app.ap_ that Robolectric loads;
#  - writes an R class for each AAR package, with the symbols of its R.txt and the app's values.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_EXTRA_PACKAGES=at.buddy_carsharing.buddy:mobi.evraren.garsavex

stamp=$(cat $T/aars.txt $T/aars-test.txt "$0" | md5sum | cut -d' ' -f1)
if [ "$(cat $T/aars.stamp 2>/dev/null)" != "$stamp" ]; then
  rm -rf $T/aar $T/aar-test $T/aar-classes $T/aar-test-classes
  unpack() { # list-file dir classes-dir
    mkdir -p "$2" "$3"
    tr ':' '\n' < "$1" | while read -r aar || [ -n "$aar" ]; do
      [ -n "$aar" ] || continue
      d="$2/$(basename "$aar" .aar)"
      mkdir -p "$d"
      unzip -qo "$aar" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -qo "$j" -d "$3" -x 'META-INF/*'
        # Kotlin finds a library's top-level functions (e.g. liveData {}) through its module file
        unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$3" 2>/dev/null || true
      done
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
          -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
    done
  }
  unpack $T/aars.txt $T/aar $T/aar-classes
  unpack $T/aars-test.txt $T/aar-test $T/aar-test-classes
  echo "$stamp" > $T/aars.stamp
fi
rm -rf $T/classes $T/test-classes
cp -r $T/aar-classes $T/classes
cp -r $T/aar-test-classes $T/test-classes

res_args=()
[ -d src/main/res ] && res_args+=(-S src/main/res)
for d in $T/aar/*/res; do [ -d "$d" ] && res_args+=(-S "$d"); done
asset_args=()
[ -d src/main/assets ] && asset_args+=(-A src/main/assets)

rm -rf $T/generated-sources/r $T/r-txt
mkdir -p $T/generated-sources/r $T/r-txt
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$APP_EXTRA_PACKAGES" \
  -J $T/generated-sources/r --output-text-symbols $T/r-txt -F $T/app.ap_

# one R per AAR package: the AAR's symbols with the values aapt gave them
for d in $T/aar/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  echo "$pkg $d/R.txt"
done | sort | awk '{a[$1]=a[$1]" "$2} END {for (p in a) print p a[p]}' | while read -r pkg files; do
  out=$T/generated-sources/r/$(echo "$pkg" | tr . /)/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  cat $files | awk '{print $2" "$3}' | sort -u | awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; line = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", line); val[key] = line; jt[key] = $1; next }
    {
      key = $1 " " $2
      if (!(key in val)) next
      if ($1 != cur) { if (cur != "") print "  }"; print "  public static final class " $1 " {"; cur = $1 }
      print "    public static " jt[key] " " $2 " = " val[key] ";"
    }
    BEGIN { print "package " pkg ";\n\npublic final class R {" }
    END { if (cur != "") print "  }"; print "}" }
  ' $T/r-txt/R.txt - > "$out"
done
