#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the classes of each AAR on the class path and makes R and
# the resource package with aapt from the app's res/ and the AARs' res/.
# Arguments: the folder of the copied AARs, the Android framework-res.apk.
set -euo pipefail
aars=$1
framework=$2

unpack() {
  for aar in $(find "$1" -name '*.aar' | sort); do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then
        mkdir -p "$2" && (cd "$2" && jar xf "$jar" && rm -rf META-INF)
      fi
    done
  done
}
unpack "$aars/main" target/classes
if [ -d "$aars/test" ]; then unpack "$aars/test" target/test-classes; fi

res=()
for d in $(find "$aars/main" -type d -name res | sort); do res+=(-S "$d"); done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I "$framework" -F target/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat
