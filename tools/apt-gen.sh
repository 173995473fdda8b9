#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase compile) after kotlinc and before javac. The tree holds Room's
# and Moshi's generated classes only in part: this runs room-compiler and moshi-kotlin-codegen over the
# classes that lack their output (Kotlin classes by name, from target/classes; Java @Database sources
# as sources), into target/generated-sources/apt, and keeps each class once (the tree's copy wins).
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${CLASSPATH_FILE:?}"
SRC=$BASEDIR/src/main/java
OUT=$TARGET/generated-sources/apt
rm -rf "$OUT"; mkdir -p "$OUT" "$TARGET/apt-classes"
PROC_CP_FILE=$TARGET/apt-processors.txt
[ -s "$PROC_CP_FILE" ] || mvn -B -q ${MAVEN_OFFLINE:+-o} -f "$BASEDIR/tools/apt-pom.xml" dependency:build-classpath \
  -Dmdep.outputFile="$PROC_CP_FILE" >/dev/null
fqcn() { # file class -> package.class
  echo "$(sed -n 's/^package \([a-zA-Z0-9_.]*\).*/\1/p' "$1" | head -n1).$2"
}
names=(); javasrc=()
while IFS= read -r f; do
  c=$(basename "${f%.*}")
  [ -f "$(dirname "$f")/${c}_Impl.java" ] && continue
  case "$f" in *.kt) names+=("$(fqcn "$f" "$c")");; *.java) javasrc+=("$f");; esac
done < <(grep -rlE '^@Database' "$SRC" || true)
while IFS= read -r f; do
  for c in $(grep -A2 '@JsonClass(generateAdapter = true)' "$f" | grep -oE '\bclass [A-Za-z0-9_]+' | awk '{print $2}'); do
    [ -f "$(dirname "$f")/${c}JsonAdapter.kt" ] || [ -f "$(dirname "$f")/${c}JsonAdapter.java" ] || names+=("$(fqcn "$f" "$c")")
  done
done < <(grep -rl '@JsonClass(generateAdapter = true)' "$SRC" --include='*.kt' || true)
# only classes that kotlinc compiled
kept=()
for n in "${names[@]}"; do [ -f "$TARGET/classes/${n//.//}.class" ] && kept+=("$n"); done
[ ${#kept[@]} -gt 0 ] || [ ${#javasrc[@]} -gt 0 ] || exit 0
javac -proc:only -nowarn -encoding UTF-8 -processorpath "$(cat "$PROC_CP_FILE")" \
  -cp "$TARGET/classes:$(cat "$CLASSPATH_FILE")" -sourcepath "$SRC" -s "$OUT" -d "$TARGET/apt-classes" \
  -Aroom.incremental=false "${kept[@]}" "${javasrc[@]}"
# a class the tree already holds is built from the tree's copy
find "$OUT" -name '*.java' | while read -r g; do
  [ -f "$SRC/${g#"$OUT"/}" ] && rm "$g"
done
echo "apt-gen: $(find "$OUT" -name '*.java' | wc -l) generated classes"
