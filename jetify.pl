#!/usr/bin/perl
# Minimal "jetifier": rewrite android.support class names to AndroidX in .class constant pools (in place).
use strict; use warnings;
my @map = map { [split / /] } (
  'android/support/annotation/ androidx/annotation/',
  'android/support/v4/view/ViewPager androidx/viewpager/widget/ViewPager',
  'android/support/v4/view/ androidx/core/view/',
  'android/support/v4/content/ContextCompat androidx/core/content/ContextCompat',
  'android/support/v4/widget/NestedScrollView androidx/core/widget/NestedScrollView',
  'android/support/v4/app/Fragment androidx/fragment/app/Fragment',
  'android/support/v7/widget/RecyclerView androidx/recyclerview/widget/RecyclerView',
  'android/support/design/widget/CoordinatorLayout androidx/coordinatorlayout/widget/CoordinatorLayout',
  'android/support/design/widget/AppBarLayout com/google/android/material/appbar/AppBarLayout');
my %size = (3,4, 4,4, 5,8, 6,8, 7,2, 8,2, 9,4, 10,4, 11,4, 12,4, 15,3, 16,2, 17,4, 18,4, 19,2, 20,2);
for my $f (@ARGV) {
  open my $h, '<:raw', $f or die; local $/; my $b = <$h>; close $h;
  my ($n, $p, $out, $chg) = (unpack('n', substr($b, 8, 2)), 10, substr($b, 0, 10), 0);
  for (my $i = 1; $i < $n; $i++) {
    my $t = ord substr($b, $p, 1);
    if ($t == 1) {
      my $l = unpack 'n', substr($b, $p + 1, 2); my $s = substr($b, $p + 3, $l); my $o = $s;
      for my $m (@map) { my ($x, $y) = @$m; $s =~ s/\Q$x\E/$y/g; tr{/}{.} for $x, $y; $s =~ s/\Q$x\E/$y/g }
      $chg ||= $s ne $o; $out .= chr(1) . pack('n', length $s) . $s; $p += 3 + $l; next;
    }
    my $z = $size{$t} // die "$f: bad constant tag $t"; $out .= substr($b, $p, 1 + $z); $p += 1 + $z;
    $i++ if $t == 5 || $t == 6;
  }
  next unless $chg; open $h, '>:raw', $f or die; print $h $out, substr($b, $p); close $h;
}
