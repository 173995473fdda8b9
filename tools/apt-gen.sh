#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase compile) after kotlinc and before javac. The tree holds Room's,
# Moshi's and Glide's generated classes only in part: this runs their processors over the classes that
# lack their output (Kotlin classes by name, from target/classes; Java sources as sources), into
# target/generated-sources/apt (Java, compiled by the javac step) and target/generated-sources/moshi
# (Kotlin adapters, compiled here into target/classes), and keeps each class once (the tree's copy wins).
# A database whose processing fails is reported and left without its generated class.
set -uo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${CLASSPATH_FILE:?}"
SRC=$BASEDIR/src/main/java
OUT=$TARGET/generated-sources/apt
KOUT=$TARGET/generated-sources/moshi
rm -rf "$OUT" "$KOUT"; mkdir -p "$OUT" "$KOUT" "$TARGET/apt-classes"
export TMPDIR=$TARGET/apt-tmp; mkdir -p "$TMPDIR"
ROOM_CP=$TARGET/apt-room.txt
MOSHI_CP=$TARGET/apt-moshi.txt
KOTLINC_CP=$TARGET/apt-kotlinc.txt
if [ ! -s "$ROOM_CP" ] || [ ! -s "$MOSHI_CP" ]; then
  mvn -B -q -f "$BASEDIR/tools/apt-pom.xml" dependency:build-classpath -Dmdep.outputFile="$ROOM_CP" >/dev/null || exit 1
  mvn -B -q -f "$BASEDIR/tools/apt-pom.xml" -Pmoshi dependency:build-classpath -Dmdep.outputFile="$MOSHI_CP" \
    -Dmdep.excludeArtifactIds=kotlin-compiler-embeddable,kotlin-daemon-embeddable,trove4j,kotlin-script-runtime >/dev/null || exit 1
  mvn -B -q -f "$BASEDIR/tools/apt-pom.xml" -Pmoshi dependency:build-classpath -Dmdep.outputFile="$KOTLINC_CP" \
    -Dmdep.includeArtifactIds=kotlin-compiler-embeddable,kotlin-daemon-embeddable,trove4j,kotlin-script-runtime,kotlin-stdlib,kotlin-reflect,annotations,kotlinx-coroutines-core-jvm >/dev/null || exit 1
fi
PROC_CP=$ROOM_CP
CP="$TARGET/classes:$(cat "$CLASSPATH_FILE")"
fqcn() { echo "$(sed -n 's/^package \([a-zA-Z0-9_.]*\).*/\1/p' "$1" | head -n1).$2"; }
apt() { # processes the given class names / sources; keeps the output only when the processors
        # report no error, else prints their errors
  local tmp; tmp=$(mktemp -d)
  local err; err=$(javac -proc:only -Xprefer:source -parameters -nowarn -encoding UTF-8 -processorpath "$(cat "$PROC_CP")" -cp "$CP" -sourcepath "$SRC:$TARGET/generated-sources/r:$BASEDIR/stubs/java" \
    -s "$tmp/java" -d "$TARGET/apt-classes" -Akapt.kotlin.generated="$tmp/kotlin" -Aroom.incremental=false "$@" 2>&1 \
    | grep -E 'error|Exception' | grep -v '^\s*at ' | head -5)
  if [ -z "$err" ]; then
    mkdir -p "$tmp/java" "$tmp/kotlin"; cp -r "$tmp/java/." "$OUT/"; cp -r "$tmp/kotlin/." "$KOUT/"
  else
    echo "$err"
  fi
  rm -rf "$tmp"
}
# Room: each database that lacks its _Impl, on its own
while IFS= read -r f; do
  c=$(basename "${f%.*}")
  [ -f "$(dirname "$f")/${c}_Impl.java" ] && continue
  case "$f" in *.kt) n=$(fqcn "$f" "$c"); [ -f "$TARGET/classes/${n//.//}.class" ] || continue; set -- "$n";; *) set -- "$f";; esac
  err=$(apt "$@"); [ -n "$err" ] && echo "apt-gen: Room could not process $c: $err"
done < <(grep -rlE '^@Database' "$SRC")
# Glide: the app's Glide module
for f in $(grep -rl '^@GlideModule' "$SRC" --include='*.java'); do
  err=$(apt "$f"); [ -n "$err" ] && echo "apt-gen: Glide could not process $f: $err"
done
# Moshi: the @JsonClass classes without an adapter in the tree. moshi-kotlin-codegen reads Kotlin
# metadata up to 1.9 only: its input classes are compiled once more, for it alone, at language 1.9.
names=(); files=()
while IFS= read -r f; do
  for c in $(grep -A2 '@JsonClass(generateAdapter = true)' "$f" | grep -oE '\bclass [A-Za-z0-9_]+' | awk '{print $2}'); do
    n=$(fqcn "$f" "$c")
    if [ ! -f "$(dirname "$f")/${c}JsonAdapter.kt" ] && [ ! -f "$(dirname "$f")/${c}JsonAdapter.java" ] && \
       [ -f "$TARGET/classes/${n//.//}.class" ]; then names+=("$n"); files+=("$f"); fi
  done
done < <(grep -rl '@JsonClass(generateAdapter = true)' "$SRC" --include='*.kt')
if [ ${#names[@]} -gt 0 ]; then
  K19=$TARGET/apt-kotlin19; rm -rf "$K19"; mkdir -p "$K19"
  java -cp "$(cat "$KOTLINC_CP")" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -d "$K19" -cp "$CP" -jvm-target 17 \
    -api-version 1.9 -language-version 1.9 -no-stdlib -no-reflect -nowarn $(printf '%s\n' "${files[@]}" | sort -u) >/dev/null 2>&1
  PROC_CP=$MOSHI_CP CP="$K19:$CP"
  err=$(apt "${names[@]}"); [ -n "$err" ] && echo "apt-gen: Moshi: $err"
  CP="$TARGET/classes:$(cat "$CLASSPATH_FILE")"
  # the adapters are Kotlin
  (cd "$OUT" && find . -name '*.kt' | while read -r k; do mkdir -p "$KOUT/$(dirname "$k")"; mv "$k" "$KOUT/$k"; done)
fi
# a class the tree already holds is built from the tree's copy
find "$OUT" "$KOUT" -type f | while read -r g; do
  rel=${g#"$OUT"/}; rel=${rel#"$KOUT"/}
  [ -f "$SRC/$rel" ] && rm "$g"
done
if [ -n "$(find "$KOUT" -name '*.kt')" ]; then
  java -cp "$(cat "$KOTLINC_CP")" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -d "$TARGET/classes" -cp "$CP" \
    -jvm-target 17 -api-version 2.0 -language-version 2.0 -no-stdlib -no-reflect -nowarn "$KOUT" || exit 1
fi
echo "apt-gen: $(find "$OUT" "$KOUT" -type f | wc -l) generated classes"
