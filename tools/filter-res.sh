#!/usr/bin/env bash
# Rewrites copies of AAR resources (never the AARs) so Debian's aapt 1 can compile them.
# $1 = directory holding one res/ tree per library.
set -euo pipefail
ROOT=${1:?res root}
find "$ROOT" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r perl -0pi -e '
  # aapt2 shorthand <id name="x"/> -> aapt1 <item type="id" name="x"/>
  s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  # a format on an android: attr inside declare-styleable re-declares it: drop the format
  s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
  s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
  # <dimen>30%</dimen> is aapt2-only: spell it as a fraction-format dimen item
  s{<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
'
# aapt 1 wants an id declared before a file refers to it; aapt 2 does not.
# "@+id/x" is legal in any attribute, so turn every plain reference into a declaring one.
find "$ROOT" -type f -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
# aapt2 <macro name="m">?attr/x</macro> is a compile-time alias used as "@macro/m": expand and drop.
# One perl process walks one library's tree (xargs could split the files into batches).
for lib in "$ROOT"/*/; do
  grep -rqs --include='*.xml' '<macro' "$lib" || continue
  perl -MFile::Find -e '
    my (%m, @files);
    find(sub { push @files, $File::Find::name if /\.xml$/ }, $ARGV[0]);
    for my $f (grep { m{/values[^/]*/[^/]+\.xml$} } @files) {
      open my $h, "<", $f or die; local $/; my $t = <$h>; close $h;
      while ($t =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}sg) { $m{$1} = $2; }
    }
    for my $f (@files) {
      open my $h, "<", $f or die; local $/; my $t = <$h>; close $h;
      next unless $t =~ /macro/;
      $t =~ s{\s*<macro\s+name="[^"]+"\s*>.*?</macro>}{}sg;
      for (1..5) {
        last unless $t =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : die "unknown macro $1 in $f\n"}ge;
      }
      open $h, ">", $f or die; print $h $t; close $h;
    }
  ' "$lib"
done
