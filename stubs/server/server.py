#!/usr/bin/env python3
"""Stand-in of the app's data server, for the tests and the local start.

The app reads everything from a remote server at fixed addresses (https://www.mx-results.example,
http://motocross-data.example, http://riders.example, http://media.example). That server cannot be
had, so this program answers the same paths on 127.0.0.1 (HTTPS on 443, HTTP on 80), computing
every answer from the files in data/ and the request's parameters. Python 3, standard library only.

    python3 server.py setup DIR   self-signed certificate (DIR/cert.pem, DIR/key.pem) and a Java
                                  trust store holding it (DIR/truststore.p12, password changeit)
    python3 server.py serve DIR   serves until its parent process goes away

The JVM reaches it with -Djdk.net.hosts.file=stubs/server/hosts and
-Djavax.net.ssl.trustStore=DIR/truststore.p12 (-Djavax.net.ssl.trustStorePassword=changeit).

data/ holds the season (today being 2026-12-18, rounds before it have results):
  app.json        the app's published version (versioneAndroid.json)
  circuits.json   venues: name, "Town,Country", coordinates, description
  calendar.csv    rounds per class (MX1=MXGP, MX2, MX3=EMX125, WMX, 250, 2t, 65, 85) and MXON events
  riders.csv      riders per class; results, standings and holeshots join on class + number
  results.csv     one row per rider and session (0 qualifying, 1 and 2 races; MXON races 1-3);
                  positions, gaps, standings, manufacturers and MXON scores are computed from it
  mxon_teams.csv  nations' line-ups per MXON event, in seeding order (which gives the numbers)
  holeshots.csv, news.json, videos.json, live.json, hotels.json, meteo.csv (readings per circuit)
  images/, thumbs/  placeholder pictures: rider photos, thumbnails, circuits, hotels
"""
import csv
import datetime
import errno
import hashlib
import http.server
import json
import os
import shutil
import ssl
import subprocess
import sys
import threading
import time
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, 'data')
HOST_NAMES = ['www.mx-results.example', 'motocross-data.example', 'riders.example', 'media.example',
              'localhost']
BASE = 'https://www.mx-results.example/motocross/'
CLASSES = ['MX1', 'MX2', 'MX3', 'WMX', '250', '2t', '65', '85']
POINTS = [25, 22, 20, 18, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1]
VIDEO_PAGE = 10
STORE_PASSWORD = 'changeit'
LOG_FILE = None
VERSIONS_FILE = None
VERSIONS_LOCK = threading.Lock()
LOG_LOCK = threading.Lock()


def log(line):
    """Requests and errors go to DIR/server.log, never to the console."""
    if LOG_FILE:
        with LOG_LOCK, open(LOG_FILE, 'a', encoding='utf-8') as f:
            f.write('%s %s\n' % (time.strftime('%H:%M:%S'), line))


def seconds(text):
    """"1:52.345" or "35:12.345" as seconds."""
    m, s = text.split(':')
    return int(m) * 60 + float(s)


def gap(laps, time, ref_laps, ref_time):
    if laps < ref_laps:
        n = ref_laps - laps
        return '+%d Lap%s' % (n, '' if n == 1 else 's')
    d = time - ref_time
    return '+%d:%06.3f' % divmod(d, 60) if d >= 60 else '+%.3f' % d


class Data:
    """The data folder, read afresh for each request so that edits show at once."""

    def __init__(self):
        def rows(name):
            with open(os.path.join(DATA, name), encoding='utf-8', newline='') as f:
                return list(csv.DictReader(f))

        def obj(name):
            with open(os.path.join(DATA, name), encoding='utf-8') as f:
                return json.load(f)

        self.app = obj('app.json')
        self.circuits = obj('circuits.json')
        self.events = rows('calendar.csv')
        self.riders = rows('riders.csv')
        self.teams = rows('mxon_teams.csv')
        self.results = rows('results.csv')
        self.holeshots = rows('holeshots.csv')
        self.meteo = rows('meteo.csv')
        self.news_feeds = obj('news.json')
        self.videos = obj('videos.json')
        self.live_race = obj('live.json')
        self.hotels = obj('hotels.json')

    # --- calendar -------------------------------------------------------------------------
    def events_of(self, cls):
        return sorted((e for e in self.events if e['class'] == cls), key=lambda e: int(e['round']))

    def calendar(self, cls):
        out = []
        for e in self.events_of(cls):
            c = self.circuits[e['circuit']]
            if cls == 'MXON':
                out.append({'id_gara': int(e['round']), 'anno': e['data'][:4], 'localita': c['localita']})
                continue
            row = {'Circuito': c['Circuito'], 'data': e['data'], 'localita': c['localita'], 'gara': e['gara'],
                   'latit': c['latit'], 'lng': c['lng'], 'immagine': 'images/circuiti/%s.png' % e['circuit'],
                   'info': c['info'], 'meteo': BASE + 'meteo.php?loc=' + e['circuit']}
            if e['programma']:
                row['programma'] = e['programma']
            out.append(row)
        return out

    # --- riders ---------------------------------------------------------------------------
    def riders_of(self, cls):
        return [r for r in self.riders if r['class'] == cls]

    def riders_list(self, cls):
        return [{'Numero_Moto': r['numero'], 'nome': r['nome'], 'stato': r['stato'], 'infortunio': r['infortunio'],
                 'datanasc': r['datanasc'], 'luogonasc': r['luogonasc'], 'naz': r['naz'], 'moto': r['moto'],
                 'Team': r['team'], 'Sito Pilota': r['sito'], 'imm': r['imm'], 'fotina': r['fotina'],
                 'palmares': r['palmares']} for r in self.riders_of(cls)]

    def entrants(self, cls, rnd):
        """Rider number -> (name, nation code, bike, federation) for one class and round."""
        if cls != 'MXON':
            return {int(r['numero']): (r['nome'], r['naz'], r['moto'], r['federazione']) for r in self.riders_of(cls)}
        team = [t for t in self.teams if t['event'] == str(rnd)]
        nations = list(dict.fromkeys(t['codice'] for t in team))
        # MXON numbers follow the seeding: the k-th nation rides 3k-2 (MXGP), 3k-1 (MX2) and 3k (Open)
        return {3 * nations.index(t['codice']) + ['MXGP', 'MX2', 'Open'].index(t['classe']) + 1:
                (t['nome'], t['codice'], t['moto'], t['federazione']) for t in team}

    # --- results --------------------------------------------------------------------------
    def race_results(self, cls):
        """Every result row of a class with its position and gaps, by round, session and position."""
        sessions = {}
        for r in self.results:
            if r['class'] == cls:
                sessions.setdefault((int(r['round']), int(r['session'])), []).append(r)
        out = []
        for (rnd, sess), rows in sorted(sessions.items()):
            who = self.entrants(cls, rnd)
            if sess == 0:   # qualifying: the best lap decides
                key = lambda r: (0, seconds(r['best']))
            else:
                key = lambda r: (int(r['laps']), seconds(r['tempo']))
            rows.sort(key=lambda r: (-key(r)[0], key(r)[1]))
            first = prev = None
            for pos, r in enumerate(rows, 1):
                laps, t = key(r)
                name, naz, bike, fed = who[int(r['numero'])]
                out.append({'Circuito': rnd, 'sessione': sess, 'Posizione': pos, 'Riders': name,
                            'Numero': int(r['numero']), 'Nazionalita': naz, 'Bike': bike, 'Federazione': fed,
                            'Tempo': r['tempo'], 'laps': int(r['laps']),
                            'distacco_primo': gap(laps, t, *first) if first else '-',
                            'distacco_pos': gap(laps, t, *prev) if prev else '-',
                            'bestLap': r['best']})
                first = first or (laps, t)
                prev = (laps, t)
        return out

    def last_round(self, cls):
        return max((int(r['round']) for r in self.results if r['class'] == cls), default=0)

    # --- standings ------------------------------------------------------------------------
    def race_points(self, cls):
        """(round, session) -> [(points, rider row)] for the two races of each round."""
        pts = {}
        for r in self.race_results(cls):
            if r['sessione'] in (1, 2):
                p = POINTS[r['Posizione'] - 1] if r['Posizione'] <= len(POINTS) else 0
                pts.setdefault((r['Circuito'], r['sessione']), []).append((p, r))
        return pts

    def standings(self, cls):
        columns = 22 if cls in ('MX1', 'MX2') else 12
        pts = self.race_points(cls)
        raced = {rnd for rnd, _ in pts}
        table = []
        for rider in self.riders_of(cls):
            scores, total, best = {}, 0, []
            for rnd in raced:
                a = [p for p, r in pts.get((rnd, 1), []) if r['Riders'] == rider['nome']]
                b = [p for p, r in pts.get((rnd, 2), []) if r['Riders'] == rider['nome']]
                scores[rnd] = (a[0] if a else 0, b[0] if b else 0)
                total += sum(scores[rnd])
                best += a + b
            if not best:
                continue
            row = {'Riders': rider['nome'], 'Punti': total, 'naz': rider['naz']}
            for i in range(1, columns + 1):
                row[str(i)] = '%d-%d' % scores[i] if i in scores else '- -'
            table.append((-total, sorted(best, reverse=True), int(rider['numero']), row))
        table.sort(key=lambda t: (t[0], [-p for p in t[1]], t[2]))
        out = []
        for pos, t in enumerate(table, 1):
            out.append(dict(Posizione=pos, **t[3]))
        return out

    def manufacturers(self, cls):
        """Each race gives a manufacturer the points of its best-placed rider."""
        totals = {}
        for race in self.race_points(cls).values():
            seen = set()
            for p, r in sorted(race, key=lambda x: x[1]['Posizione']):
                if r['Bike'] not in seen:
                    seen.add(r['Bike'])
                    totals[r['Bike']] = totals.get(r['Bike'], 0) + p
        ranked = sorted(totals.items(), key=lambda kv: (-kv[1], kv[0]))
        return [{'posizione': i, 'Costruttore': m, 'punti': p} for i, (m, p) in enumerate(ranked, 1)]

    def holeshot(self, cls):
        events = {e['round']: e for e in self.events_of(cls)}
        who = self.entrants(cls, 0)
        out = []
        for h in self.holeshots:
            if h['class'] == cls and h['round'] in events:
                out.append({'Circuito': int(h['round']), 'sessione': int(h['session']),
                            'Numero_moto': int(h['numero']), 'Pilota': who[int(h['numero'])][0],
                            'g': events[h['round']]['gara'], 'data': events[h['round']]['data']})
        return out

    # --- nations event --------------------------------------------------------------------
    def mxon_classification(self, event):
        """Nation rows (Race and Pilota empty) each followed by its riders' race results; a nation
        counts its best five of six results and the worst one is marked stato "NO"."""
        rows = [r for r in self.race_results('MXON') if r['Circuito'] == event]
        nations = {}
        for r in rows:
            nations.setdefault(r['Nazionalita'], []).append(r)
        names = {t['codice']: t['nazione'] for t in self.teams if t['event'] == str(event)}
        ranked = []
        for code, res in nations.items():
            res.sort(key=lambda r: (r['sessione'], r['Posizione']))
            worst = max(res, key=lambda r: r['Posizione']) if len(res) > 5 else None
            total = sum(r['Posizione'] for r in res if r is not worst)
            last_race = min((r['Posizione'] for r in res if r['sessione'] == 3), default=99)
            ranked.append((total, last_race, code, res, worst))
        ranked.sort(key=lambda t: (t[0], t[1]))
        out = []
        for pos, (total, _, code, res, worst) in enumerate(ranked, 1):
            naz = names.get(code, code)
            out.append({'Pos': pos, 'Naz': naz, 'Punti': total, 'Race': '', 'Pilota': '', 'Moto': '', 'stato': ''})
            for r in res:
                out.append({'Pos': pos, 'Naz': naz, 'Punti': r['Posizione'], 'Race': 'Race %d' % r['sessione'],
                            'Pilota': r['Riders'], 'Moto': r['Bike'], 'stato': 'NO' if r is worst else ''})
        return out

    def mxon_event(self, event):
        return {'gara': [r for r in self.race_results('MXON') if r['Circuito'] == event],
                'clas': [dict(id=event, **r) for r in self.mxon_classification(event)]}

    # --- news, videos, live ---------------------------------------------------------------
    def news(self, tipo):
        items = sorted(self.news_feeds.get(tipo, []), key=lambda n: n['data'], reverse=True)
        return [{'titolo': n['titolo'], 'link': n['link']} for n in items]

    def video_list(self, tipo):
        """Newest first; a video's id is its place in that order."""
        items = sorted(self.videos.get(tipo, []), key=lambda v: v['data'], reverse=True)
        return [{'id': i, 'Titolo': v['Titolo'], 'sito': v['sito']} for i, v in enumerate(items, 1)]

    def live(self):
        race = self.live_race
        who = self.entrants(race['class'], 0)
        rows = sorted(race['rows'], key=lambda r: (-r['laps'], seconds(r['time'])))
        out, first, prev = [], None, None
        for pos, r in enumerate(rows, 1):
            name, naz, bike, _ = who[r['numero']]
            t = (r['laps'], seconds(r['time']))
            out.append({'Posizione': str(pos), 'Numero_moto': str(r['numero']), 'Pilota': name, 'Naz': naz,
                        'Bike': bike, 'Time': r['time'], 'Lap': str(r['best_lap']),
                        'Laps': '%d/%d' % (r['laps'], race['total_laps']),
                        'diff_primo': gap(*t, *first) if first else '-',
                        'diff_prec': gap(*t, *prev) if prev else '-',
                        'bestlap': r['best'], 'L1': r['last'][-1], 'L2': r['last'][-2], 'L3': r['last'][-3]})
            first = first or t
            prev = t
        return {'race': race['race'], 'result': out}

    # --- weather and hotels ---------------------------------------------------------------
    def forecast(self, loc):
        days = {}
        for m in self.meteo:
            if m['circuit'] == loc:
                days.setdefault(m['date'], []).append(m)
        if not days:
            return None

        def reading(m):
            return {'interval': m['interval'], 'temp': m['temp'], 'symbol_value': int(m['symbol_value']),
                    'symbol_description': m['symbol_description'], 'humidity': m['humidity'],
                    'wind': {'speed': m['wind_speed'], 'gusts': m['wind_gusts']}}

        out = {}
        for n, date in enumerate(sorted(days)[:4], 1):
            hours = sorted(days[date], key=lambda m: m['interval'])
            mid = hours[len(hours) // 2]
            d = datetime.date(int(date[:4]), int(date[4:6]), int(date[6:]))
            out[str(n)] = {'date': date, 'name': d.strftime('%A'), 'month': d.strftime('%B'),
                           'symbol_value': int(mid['symbol_value']), 'symbol_description': mid['symbol_description'],
                           'tempmax': str(max(int(m['temp']) for m in hours)),
                           'tempmin': str(min(int(m['temp']) for m in hours)),
                           'humidity': str(round(sum(int(m['humidity']) for m in hours) / len(hours))),
                           'wind': {'speed': str(max(int(m['wind_speed']) for m in hours)),
                                    'gusts': str(max(int(m['wind_gusts']) for m in hours))},
                           'hour': [reading(m) for m in hours]}
        return {'day': out}

    def hotel(self, ident, cls, categ):
        """Hotels near one event of a class: ident is its round, or its latitude with categ its
        longitude; a categ that is not a number filters on the kind of lodging."""
        def number(text):
            try:
                return float(text)
            except ValueError:
                return None

        lat, lng = number(ident), number(categ)
        kind = categ if lng is None else ''
        event = None
        for e in self.events_of(cls):
            c = self.circuits[e['circuit']]
            if e['round'] == ident or (lat is not None and lng is not None and abs(float(c['latit']) - lat) < 0.01
                                       and abs(float(c['lng']) - lng) < 0.01):
                event = e
                break
        if event is None:
            return []
        return [{'Circuito' + cls: int(event['round']), 'id_hotel': h['id_hotel'], 'stelle': h['stelle'],
                 'nome_hotel': h['nome_hotel'], 'info': h['info'], 'imm': BASE + h['imm'], 'lat': h['lat'],
                 'lon': h['lon'], 'sito': h['sito'], 'mail': h['mail'], 'phone': h['phone']}
                for h in self.hotels
                if h['circuit'] == event['circuit'] and kind in ('', 'all', h['categoria'])]

    # --- versions -------------------------------------------------------------------------
    def sets(self):
        """The data sets the app syncs, by the names its loader knows, in loading order."""
        out = []
        for c in CLASSES:
            out += [('Cal' + c, lambda c=c: self.calendar(c)),
                    ('Class' + c, lambda c=c: [self.standings(c), self.manufacturers(c)]),
                    ('RG' + c, lambda c=c: [self.last_round(c), self.race_results(c)]),
                    ('Riders' + c, lambda c=c: self.riders_list(c))]
        out += [('Holeshot', lambda: self.holeshot('MX1')), ('HoleshotMX2', lambda: self.holeshot('MX2')),
                ('CalMXONP', lambda: self.calendar('MXON')), ('ClassMXON', self.mxon_latest),
                ('NewsMX1', lambda: self.news('MX1')), ('NewsMX1_inglese', lambda: self.news('MX1I')),
                ('News_france', lambda: self.news('france')), ('videoMX1', lambda: self.video_list('MX1'))]
        return out

    def versions(self):
        """Each set's number goes up by one whenever the digest of what the server answers for it
        changes (the app loads a set again only when its number is higher than the one it has).
        The digests and numbers are kept in DIR/versions.json."""
        out = []
        with VERSIONS_LOCK:
            try:
                with open(VERSIONS_FILE, encoding='utf-8') as f:
                    state = json.load(f)
            except (OSError, ValueError, TypeError):
                state = {}
            for name, payload in self.sets():
                text = json.dumps(payload(), sort_keys=True, ensure_ascii=True).encode()
                digest = hashlib.sha1(text).hexdigest()
                seen = state.get(name, {'digest': None, 'valore': 0})
                if seen['digest'] != digest:
                    seen = {'digest': digest, 'valore': seen['valore'] + 1}
                    state[name] = seen
                out.append({'nome_vers': name, 'valore': seen['valore']})
            if VERSIONS_FILE:
                with open(VERSIONS_FILE, 'w', encoding='utf-8') as f:
                    json.dump(state, f, indent=1, sort_keys=True)
        return out

    def mxon_latest(self):
        return self.mxon_classification(self.last_round('MXON'))


class NotFound(Exception):
    pass


def answer(path, q):
    """The answer (to be sent as JSON) for a path under /motocross/ and its query parameters."""
    d = Data()
    cls = q.get('class', '')
    empty_null = lambda rows: rows if rows else None

    if path == 'versioneAndroid.json':
        return {'versione': int(d.app['versionCode']), 'nome': d.app['versionName']}
    if path == 'versione.json':
        return d.versions()
    if path == 'max.php':
        return {'ug': d.last_round(cls)}
    if path == 'RidersMX1.php':
        return d.riders_list(cls)
    if path == 'calMX1.php':
        return d.calendar(cls)
    if path == 'Holeshot.php':
        return d.holeshot(cls)
    if path == 'classMX1.php':
        return d.mxon_latest() if cls == 'MXON' else d.standings(cls)
    if path == 'class_moto_MX1.php':
        return d.manufacturers(cls)
    if path == 'risultati_gare_MX1.php':
        after = int(q.get('circuito') or 0)
        return [r for r in d.race_results(cls) if r['Circuito'] > after]
    if path == 'risultati_gare_MXON.php':
        return d.mxon_event(int(q.get('circuito') or 0))
    if path == 'Video.php':
        videos = d.video_list(q.get('tipo', ''))
        if 'id' in q:   # the next page after the last one the app has; [] at the end, never "null"
            after = int(q['id'] or 0)
            return [{'Titolo': v['Titolo'], 'sito': v['sito']} for v in videos if v['id'] > after][:VIDEO_PAGE]
        return empty_null([{'Titolo': v['Titolo'], 'sito': v['sito']} for v in videos[:VIDEO_PAGE]])
    if path == 'News.php':
        return empty_null(d.news(q.get('tipo', '')))
    if path == 'agg.php':
        return {'esito': 'ok', 'insiemi': len(d.sets())}
    if path == 'insertfeed.php':
        return {'esito': 'ok', 'news': sum(len(v) for v in d.news_feeds.values())}
    if path == 'live.php':
        return d.live()
    if path == 'meteo.php':
        return d.forecast(q.get('loc', ''))
    if path == 'hotel.php':
        return empty_null(d.hotel(q.get('id', ''), q.get('tipo', ''), q.get('categ', '').strip()))
    raise NotFound(path)


class Handler(http.server.BaseHTTPRequestHandler):
    server_version = 'mx-results-standin/1'

    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        path = url.path
        if not path.startswith('/motocross/'):
            return self.send(404, b'null', 'application/json')
        rel = path[len('/motocross/'):]
        if rel.endswith('.png'):
            return self.image(rel)
        try:
            body = json.dumps(answer(rel, q), ensure_ascii=True, separators=(',', ':'))
        except NotFound:
            return self.send(404, b'null', 'application/json')
        except ValueError as e:   # a parameter that is not a number
            log('bad request %s: %r' % (self.path, e))
            return self.send(400, b'null', 'application/json')
        except Exception as e:   # data that does not hold together: say so in the log
            log('failed %s: %r' % (self.path, e))
            return self.send(500, b'null', 'application/json')
        self.send(200, body.encode('ascii'), 'application/json; charset=utf-8')

    def image(self, rel):
        full = os.path.normpath(os.path.join(DATA, rel))
        if not full.startswith(DATA + os.sep) or not os.path.isfile(full):
            return self.send(404, b'', 'text/plain')
        with open(full, 'rb') as f:
            self.send(200, f.read(), 'image/png')

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        log('%s %s' % (self.headers.get('Host', '-') if getattr(self, 'headers', None) else '-', fmt % args))


class Server(http.server.ThreadingHTTPServer):
    daemon_threads = True
    block_on_close = False

    def __init__(self, port, context=None):
        self.context = context
        super().__init__(('127.0.0.1', port), Handler)

    def finish_request(self, request, client_address):
        # the TLS handshake happens here, on the request's own thread
        if self.context:
            request = self.context.wrap_socket(request, server_side=True)
        super().finish_request(request, client_address)

    def handle_error(self, request, client_address):
        log('error with %s: %r' % (client_address[0], sys.exc_info()[1]))


def setup(folder):
    os.makedirs(folder, exist_ok=True)
    cert, key, store = (os.path.join(folder, n) for n in ('cert.pem', 'key.pem', 'truststore.p12'))
    if not (os.path.isfile(cert) and os.path.isfile(key)):
        san = ','.join(['DNS:' + h for h in HOST_NAMES] + ['IP:127.0.0.1'])
        subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-sha256', '-days', '3650',
                        '-keyout', key, '-out', cert, '-subj', '/CN=www.mx-results.example',
                        '-addext', 'subjectAltName=' + san], check=True, capture_output=True)
        if os.path.exists(store):
            os.remove(store)
    if not os.path.isfile(store):
        java_home = os.environ.get('JAVA_HOME')
        keytool = os.path.join(java_home, 'bin', 'keytool') if java_home else None
        if not keytool or not os.path.isfile(keytool):
            keytool = shutil.which('keytool') or 'keytool'
        subprocess.run([keytool, '-importcert', '-noprompt', '-storetype', 'PKCS12', '-alias', 'mx-results-standin',
                        '-file', cert, '-keystore', store, '-storepass', STORE_PASSWORD],
                       check=True, capture_output=True)
    return cert, key


def serve(folder, parent):
    cert, key = setup(folder)
    global LOG_FILE, VERSIONS_FILE
    LOG_FILE = os.path.join(folder, 'server.log')
    VERSIONS_FILE = os.path.join(folder, 'versions.json')
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    servers = []
    for port, ctx in ((443, context), (80, None)):
        try:
            servers.append(Server(port, ctx))
        except OSError as e:
            for s in servers:
                s.server_close()
            if e.errno == errno.EADDRINUSE:
                print('stand-in server: port %d is already taken, leaving it to whoever holds it' % port)
                return 0
            print('stand-in server: cannot listen on port %d: %s' % (port, e))
            return 1
    for s in servers:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print('stand-in server: https://127.0.0.1:443 and http://127.0.0.1:80 (log in %s)' % LOG_FILE,
          flush=True)
    while os.getppid() == parent:   # the process that started it is gone: so is the run
        time.sleep(1)
    for s in servers:
        s.shutdown()
        s.server_close()
    return 0


def main(argv):
    parent = os.getppid()   # taken first: the process that started this one
    if len(argv) != 3 or argv[1] not in ('setup', 'serve'):
        print('usage: server.py setup|serve DIR', file=sys.stderr)
        return 2
    if argv[1] == 'setup':
        setup(argv[2])
        return 0
    return serve(argv[2], parent)


if __name__ == '__main__':
    sys.exit(main(sys.argv))
