#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes)
# and runs Debian's aapt over the app's and the libraries' resources: R.java and resources.ap_.
# Args: project dir, build dir, framework-res.apk, highest API level whose -vNN resources link.
set -euo pipefail
base=$1; target=$2; fw=$3; maxapi=$4
aars=$target/aars; classes=$target/classes; ids=$target/aar-ids
mkdir -p "$aars" "$classes" "$ids/values"
stamp=$target/aars.stamp
if [ ! -f "$stamp" ] || [ -n "$(find "$target/aar-files" -newer "$stamp" -name '*.aar' | head -1)" ]; then
  rm -rf "$aars"; mkdir -p "$aars"
  for f in "$target"/aar-files/*.aar; do
    d=$aars/$(basename "$f" .aar)
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    # The old support library's resources are AndroidX's under the same names; only its classes are used.
    case $(basename "$f") in com.android.support.*) rm -rf "$d/res" "$d/R.txt";; esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$classes" -x 'META-INF/*'; done
    if [ -d "$d/res" ]; then
      # aapt(1) can't read some AAPT2-era forms; rewrite them to what it reads.
      find "$d/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" name="\1" format="fraction">\2</item>#g'
      for r in "$d"/res/*-v[0-9]*; do
        [ -d "$r" ] || continue
        v=$(basename "$r" | grep -oE -- '-v[0-9]+' | tail -1 | tr -dc 0-9)
        [ -n "$v" ] && [ "$v" -gt "$maxapi" ] && rm -rf "$r"
      done
    fi
  done
  touch "$stamp"
fi
# Every @+id/ that any res folder names, declared up front so forward @id/ references link.
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$aars"/*/res "$base/src/main/res" 2>/dev/null | sed 's#@+id/##' | sort -u | \
    sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids/values/ids.xml"
resdirs=(-S "$base/src/main/res")
pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
resdirs+=(-S "$ids")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/r"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${resdirs[@]}" "${assets[@]}" -I "$fw" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
