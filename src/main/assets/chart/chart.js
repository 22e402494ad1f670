// Shared by the asset pages. Days are yyyyMMdd numbers; j is the app's full JSON record.
function toDate(n) { n = String(n); return new Date(+n.substr(0, 4), +n.substr(4, 2) - 1, +n.substr(6, 2)); }
function key(d) { return d.getFullYear() * 10000 + (d.getMonth() + 1) * 100 + d.getDate(); }
function dash(k) { k = String(k); return k.substr(0, 4) + '-' + k.substr(4, 2) + '-' + k.substr(6, 2); }
function days(s, e) {
  var r = [], d = toDate(s);
  while (key(d) <= e) { r.push(key(d)); d.setDate(d.getDate() + 1); }
  return r;
}
function byDay(j) {
  var m = {};
  (j.date || []).forEach(function (x) { m[+x.d] = x; });
  return m;
}
// [x, y] of each entry of list that f maps to a number > 0; x = days after s plus the time of day.
function points(j, s, e, list, f) {
  var m = byDay(j), r = [];
  days(s, e).forEach(function (k, i) {
    ((m[k] || {})[list] || []).slice().sort(function (a, b) { return a.hm < b.hm ? -1 : 1; }).forEach(function (v) {
      var y = f(v), hm = String(v.hm || '0000');
      if (y > 0) r.push([i + (hm.substr(0, 2) * 60 + +hm.substr(2, 2)) / 1440, y]);
    });
  });
  return r;
}
// Draws series [{name, color, pts}] as lines on canvas #c, x from 0 to n days.
function plot(n, series) {
  var c = document.getElementById('c'), g = c.getContext('2d'), ys = [];
  c.width = Math.max(300, window.innerWidth - 16);
  var W = c.width, H = c.height, L = 40;
  series.forEach(function (s) { s.pts.forEach(function (p) { ys.push(p[1]); }); });
  g.font = '12px sans-serif';
  g.fillStyle = '#616161';
  if (!ys.length) { g.fillText('기록이 없습니다.', W / 2 - 40, H / 2); return; }
  var lo = Math.min.apply(null, ys), hi = Math.max.apply(null, ys), pad = (hi - lo) * 0.1 || 1;
  lo -= pad; hi += pad;
  function X(x) { return L + (W - L - 10) * x / Math.max(n, 1); }
  function Y(y) { return 10 + (H - 40) * (hi - y) / (hi - lo); }
  g.strokeStyle = '#E0E0E0';
  for (var i = 0; i <= 4; i++) {
    var v = lo + (hi - lo) * i / 4;
    g.beginPath(); g.moveTo(L, Y(v)); g.lineTo(W - 10, Y(v)); g.stroke();
    g.fillText(Math.round(v * 10) / 10, 2, Y(v) + 4);
  }
  series.forEach(function (s, k) {
    g.strokeStyle = g.fillStyle = s.color;
    g.beginPath();
    s.pts.forEach(function (p, i) { if (i) g.lineTo(X(p[0]), Y(p[1])); else g.moveTo(X(p[0]), Y(p[1])); });
    g.stroke();
    s.pts.forEach(function (p) { g.fillRect(X(p[0]) - 3, Y(p[1]) - 3, 6, 6); });
    g.fillRect(L + k * 64, H - 14, 10, 10);
    g.fillText(s.name, L + k * 64 + 14, H - 5);
  });
}
// Glucose by kind of reading; o = {start, end, show: kinds to draw}.
// As the app counts them: 990 fasting, 1a-3a before and 1b-3b after a meal, 4a1 at bedtime, 80x snacks.
var KINDS = [['990', '공복', '#8E24AA'], ['a', '식전', '#1E88E5'], ['b', '식후', '#E53935'], ['4a1', '취침전', '#43A047'], ['80', '간식', '#FB8C00']];
function kind(t) { t = String(t); return t == '990' || t == '4a1' ? t : t.indexOf('80') == 0 ? '80' : t.indexOf('a') > 0 ? 'a' : 'b'; }
function glucoseChart(j, o) {
  var show = o.show || ['990', 'a', 'b', '4a1', '80'];
  plot(days(o.start, o.end).length - 1, KINDS.filter(function (k) { return show.indexOf(k[0]) >= 0; }).map(function (k) {
    return { name: k[1], color: k[2], pts: points(j, o.start, o.end, 'glucose', function (v) { return kind(v.t) == k[0] ? v.v : 0; }) };
  }));
}
