#!/usr/bin/env python3
# Stands in for the app's HTTP API server: the 22 calls of net/ApiService.java, state in memory seeded from data.json.
"""python3 server.py [--port 8089] [--data data.json] [--quiet]   (binds 127.0.0.1; port 0 picks a free one)
Login and register calls set the cookie "sid"; /_admin/ is the test side (ADMIN below)."""
import argparse, base64, binascii, json, os, secrets, struct, sys, threading, time, zlib
from html import escape
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

LOCK = threading.RLock()
S = {}  # the whole state, rebuilt by reset()
DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')
ERR = {10: 'Пользователь не найден', 11: 'Неверный пароль', 12: 'Неверный код из СМС',
       13: 'Не заполнены обязательные поля', 14: 'Этот номер телефона уже зарегистрирован',
       15: 'Пароли не совпадают', 16: 'Этот аккаунт соцсети уже зарегистрирован', 20: 'Требуется авторизация',
       21: 'Диалог завершен', 31: 'Диалог не найден', 40: 'Услуга не найдена', 41: 'Неверный код активации',
       42: 'Этот код уже активирован', 43: 'Нет свободных ключей', 44: 'Программа уже активирована',
       50: 'Услуга не активна', 51: 'Статус автопродления не изменился', 58: 'Дубликат сообщения'}

class Fail(Exception):
    def __init__(self, code, text=None):
        super().__init__(text or ERR[code])
        self.code, self.text = code, text or ERR[code]

def now():
    return int(time.time())

def digits(phone):
    return ''.join(c for c in phone or '' if c.isdigit())

def truthy(v):
    return str(v).lower() in ('true', '1')

def num(v, default=0):
    try:
        return int(v)
    except (TypeError, ValueError):
        return default

def stamp():
    """A strictly increasing millisecond stamp, so 'newer than' never misses nor repeats a message."""
    S['stamp'] = max(S['stamp'] + 1, int(time.time() * 1000))
    return S['stamp']

# ---- state
def reset(path=None):
    global DATA_FILE
    DATA_FILE = path or DATA_FILE
    with open(DATA_FILE, encoding='utf-8') as f:
        d = json.load(f)
    with LOCK:
        S.clear()
        S.update(data=d, accounts={}, sessions={}, sms={}, dialogs={}, orders={}, used_codes={}, next_dialog=1001,
                 stamp=0, keys={p['program_id']: list(p.get('keys', [])) for p in d['programs']})
        for a in d.get('accounts', []):
            acc = new_account(a['phone'], a['password'], a['name'], a['surname'], a['uid'])
            for sid, days in a.get('services', {}).items():
                add_service(acc, sid, days)
            for pid in a.get('programs', []):
                add_program(acc, pid)

def new_account(phone, password, name='', surname='', uid=None):
    acc = dict(uid=uid or secrets.token_hex(6), phone=phone, password=password, name=name, surname=surname,
               photo=None, photo_v=0, social={}, model='', services={}, programs={}, notes=[],
               backup={'isbackup': False, 'date': 0}, message_ids=set())
    S['accounts'][acc['uid']] = acc
    return acc

def by_phone(phone):
    key = digits(phone)
    return next((a for a in S['accounts'].values() if key and digits(a['phone']) == key), None)

def by_social(kind, sid):
    return next((a for a in S['accounts'].values() if sid and a['social'].get(kind) == sid), None)

def tariff(sid):
    return next((t for t in S['data']['catalog']['tariffs'] if t['service_id'] == sid), None)

def program(pid):
    return next((p for p in S['data']['programs'] if p['program_id'] == pid), None)

def add_service(acc, sid, days):
    """Adds days to the service, counted from its expiry while it is still active."""
    s = acc['services'].setdefault(sid, {'expires': 0, 'auto': True})
    s['expires'] = max(s['expires'], now()) + int(days) * 86400

def add_program(acc, pid):
    """Hands the account the next free serial key of the program."""
    if pid in acc['programs']:
        raise Fail(44)
    if not S['keys'].get(pid):
        raise Fail(43)
    days = program(pid).get('key_days', 365)
    acc['programs'][pid] = {'key': S['keys'][pid].pop(0), 'expires': now() + days * 86400}

def set_photo(acc, value):
    """Keeps an uploaded "data:...;base64," PNG/JPEG (served at /photo/<uid>.png) or a plain URL."""
    value = value or ''
    if value.startswith('data:'):
        try:
            value = base64.b64decode(value.split(',', 1)[1])
        except (binascii.Error, IndexError, ValueError):
            return
        if value[:3] not in (b'\x89PN', b'\xff\xd8\xff'):
            return  # "data:image/png;base64,null" and other non-images leave the photo as it was
    elif not value.startswith('http'):
        return
    acc['photo'] = value
    acc['photo_v'] += 1

# ---- JSON as the model classes read it (model/api/*.java, @SerializedName)
def person(acc, host):
    url = acc['photo'] if isinstance(acc['photo'], str) else \
        f"{host}/photo/{acc['uid']}.png?v={acc['photo_v']}" if acc['photo'] else ''
    return {'uid': acc['uid'], 'name': acc['name'], 'surname': acc['surname'], 'phone': acc['phone'], 'user_photo': url}

def img(host, path, density):
    return f'{host}{path}?d={density}'

def program_json(p, host, density, owned=None):
    out = {k: p[k] for k in ('id', 'program_id', 'category', 'name', 'description', 'version', 'site',
                             'install_priority', 'header_color', 'is_novelty')}
    out.update(icon=img(host, p['icon'], density), header_icon=img(host, p['icon'], density),
               url=f"{host}/files/{p['program_id']}.apk")
    if owned:
        out['serial_keys'] = [{'key': owned['key'], 'expire_date': owned['expires']}]
    return out

def tariff_json(t):
    return {k: t[k] for k in ('service_id', 'name', 'duration', 'price', 'currency')}

def active_services(acc, host, density):
    included = [program_json(program(pid), host, density) for pid in S['data']['catalog']['included']]
    return [dict(tariff_json(tariff(sid)), expired_time=s['expires'], avto_prolong=s['auto'],
                 program_categories=S['data']['categories'], program_list=included)
            for sid, s in acc['services'].items() if s['expires'] > now()]

# ---- the API
API = {}  # path: (method, handler, needs a signed-in user)

def api(method, path, user=True):
    def wrap(fn):
        API[path] = (method, fn, user)
        return fn
    return wrap

def dialog_of(ctx, dialog_id):
    d = S['dialogs'].get(num(dialog_id))
    if not d or d['uid'] != ctx.acc['uid']:
        raise Fail(31)
    return d

@api('POST', '/api/register', user=False)
def register(ctx, p):
    if not digits(p.get('phone')) or not p.get('password') or not p.get('name'):
        raise Fail(13)
    if p['password'] != p.get('password_confirm'):
        raise Fail(15)
    if by_phone(p['phone']):
        raise Fail(14)
    acc = new_account(p['phone'].strip(), p['password'], p['name'], p.get('surname', ''))
    acc['model'] = p.get('phone_model', '')
    set_photo(acc, p.get('user_photo'))
    ctx.login(acc)
    return {}

@api('POST', '/api/registerSocial', user=False)
def register_social(ctx, p):
    kind, sid = str(num(p.get('social_type'), -1)), p.get('social_id', '')
    if kind == '-1' or not sid:
        raise Fail(13)
    if by_social(kind, sid):
        raise Fail(16)
    name, _, surname = p.get('username', '').partition(' ')
    acc = new_account('', None, name, surname)
    acc['social'][kind] = sid
    set_photo(acc, p.get('user_photo'))
    ctx.login(acc)
    return {}

@api('POST', '/api/checkcode', user=False)
def check_code(ctx, p):
    sms = S['sms'].get(digits(p.get('phone')))
    if not sms or sms['used'] or sms['code'] != (p.get('code') or '').strip():
        raise Fail(12)
    return {}

@api('POST', '/api/login', user=False)
def login(ctx, p):
    acc = by_phone(p.get('phone'))
    if not acc:
        raise Fail(10)
    if acc['password'] is None or acc['password'] != p.get('passwd'):
        raise Fail(11)
    ctx.login(acc)
    return person(acc, ctx.host)

@api('POST', '/api/loginSocial', user=False)
def login_social(ctx, p):
    acc = by_social(str(num(p.get('social_type'), -1)), p.get('social_id'))
    if not acc:
        raise Fail(10)
    ctx.login(acc)
    return person(acc, ctx.host)

@api('POST', '/api/changedata')
def change_data(ctx, p):
    acc = ctx.acc
    if not digits(p.get('phone')):
        raise Fail(13)
    if by_phone(p['phone']) not in (None, acc):
        raise Fail(14)
    if p.get('passwd') or p.get('passwdcheck'):  # empty password fields keep the password
        if p.get('passwd') != p.get('passwdcheck'):
            raise Fail(15)
        acc['password'] = p['passwd']
    acc.update(phone=p['phone'].strip(), name=p.get('name', acc['name']), surname=p.get('surname', acc['surname']))
    set_photo(acc, p.get('image_person'))
    return {}

@api('POST', '/api/sendpasswd', user=False)
def send_passwd(ctx, p):
    acc = by_phone(p.get('phone'))
    if not acc:
        raise Fail(10)
    key, code = digits(acc['phone']), (p.get('code') or '').strip()
    if not code:  # first step: a code that would go out by SMS
        code = str(100000 + secrets.randbelow(900000))
        S['sms'][key] = dict(phone=acc['phone'], code=code, text=f'Ваш код для входа: {code}', time=now(), used=False)
        return {}
    check_code(ctx, {'phone': key, 'code': code})
    S['sms'][key]['used'] = True
    acc['password'] = code  # second step: the code becomes the password
    return {}

@api('GET', '/api/services')
def services(ctx, p):
    dens = num(p.get('density'), 2)
    return {'services': active_services(ctx.acc, ctx.host, dens),
            'programs': [program_json(program(pid), ctx.host, dens, o) for pid, o in ctx.acc['programs'].items()]}

@api('POST', '/api/sendmessage')
def send_message(ctx, p):
    text, mid = (p.get('message') or '').strip(), p.get('message_id') or ''
    if not text:
        raise Fail(13)
    if mid in ctx.acc['message_ids']:
        raise Fail(58)  # this message_id came before: a resend would duplicate the message or the dialog
    if num(p.get('dialog_id')):
        d = dialog_of(ctx, p['dialog_id'])
        if d['closed']:
            raise Fail(21)
    else:
        d = dict(id=S['next_dialog'], uid=ctx.acc['uid'], expert=S['data']['expert'], opened=now(), closed=0,
                 closed_by='', grade='', opinion='', is_video=0, messages=[])
        S['dialogs'][d['id']] = d
        S['next_dialog'] += 1
    d['is_video'] = num(p.get('isVideo'), d['is_video'])
    m = dict(who='user', type='user', text=text, time=now(), stamp=stamp(), read=True)
    d['messages'].append(m)
    if mid:
        ctx.acc['message_ids'].add(mid)
    answered = any(x['who'] == 'expert' for x in d['messages'])
    return {'dialog_id': d['id'], 'time_of_receipt': m['time'], 'expert_name': d['expert']['name'], 'expect': not answered}

@api('GET', '/api/getanswer')
def get_answer(ctx, p):
    d = dialog_of(ctx, p.get('dialog_id'))
    d['is_video'] = num(p.get('isVideo'), d['is_video'])
    d['polls'] = d.get('polls', 0) + 1  # the test side sees how often the app asks
    e, since = d['expert'], num(p.get('timestamp'))
    theirs = [m for m in d['messages'] if m['who'] == 'expert']
    out = {'messages': [{'message': m['text'], 'type': m['type'], 'time': m['time'], 'expert_name': e['name'],
                         'expert_avatar': img(ctx.host, e['avatar'], 2), 'expert_id': num(e['cc_id'])}
                        for m in theirs if m['stamp'] > since],
           'last_timestamp': max([m['stamp'] for m in theirs] or [0]), 'expert_name': e['name'], 'cc_id': e['cc_id']}
    if d['closed']:  # the last messages still come, with the error that ends the polling
        out.update(success=False, errors=[{'code': 21, 'data': ERR[21], 'message': ERR[21]}])
    return out

@api('GET', '/api/closedialog')
def close_dialog(ctx, p):
    d = dialog_of(ctx, p.get('dialog_id'))
    if p.get('grade') not in ('good', 'bad'):
        raise Fail(13)
    d.update(grade=p['grade'], opinion=p.get('opinion') or '')
    if not d['closed']:
        d.update(closed=now(), closed_by='user')
    return {}

@api('GET', '/api/activatecard')
def activate_card(ctx, p):
    norm = lambda c: ''.join((c or '').split()).upper()
    code = norm(p.get('activation_code'))
    card = next((c for c in S['data']['codes'] if code and norm(c['code']) == code), None)
    if not card:
        raise Fail(41)
    if code in S['used_codes']:
        raise Fail(42)
    if card.get('service_id'):
        add_service(ctx.acc, card['service_id'], tariff(card['service_id'])['days'])
    else:
        add_program(ctx.acc, card['program_id'])
    S['used_codes'][code] = ctx.acc['uid']
    return {}

@api('GET', '/api/news')
def news(ctx, p):
    dens = num(p.get('density'), 2)
    return {'news': [dict(n, header_image=img(ctx.host, n['header_image'], dens), news_ulr=f"{ctx.host}/news/{n['news_id']}")
                     for n in sorted(S['data']['news'], key=lambda n: -n['publish_date'])]}

@api('GET', '/api/user_info')
def user_info(ctx, p):
    return person(ctx.acc, ctx.host)

@api('GET', '/api/allservices', user=False)
def all_services(ctx, p):
    dens, c = num(p.get('density'), 2), S['data']['catalog']
    return {'catalogs': {'name': c['name'], 'header_icon': img(ctx.host, c['header_icon'], dens),
                         'header_color': c['header_color'], 'is_novelty': c['is_novelty'],
                         'services': [tariff_json(t) for t in c['tariffs']]},
            'programs': [program_json(x, ctx.host, dens) for x in S['data']['programs'] if 'keys' in x]}

@api('GET', '/api/buyurl')
def buy_url(ctx, p):
    sid = p.get('service_id') or ''
    item = tariff(sid) or program(sid)
    if not item:
        raise Fail(40)
    oid = secrets.token_hex(6)
    S['orders'][oid] = dict(id=oid, uid=ctx.acc['uid'], item=sid, name=item['name'], price=item.get('price', 0),
                            currency=item.get('currency', ''), auto=truthy(p.get('auto')), status='unpaid', attempts=0)
    return {'buyUrl': f'{ctx.host}/pay/{oid}'}

@api('GET', '/api/prolong_service')
def prolong_service(ctx, p):
    s = ctx.acc['services'].get(p.get('service_id') or '')
    if not s or s['expires'] <= now():
        raise Fail(50)
    if s['auto'] == truthy(p.get('status')):
        raise Fail(51)
    s['auto'] = truthy(p.get('status'))
    return {}

@api('GET', '/api/notifications')
def notifications(ctx, p):
    return {'notifications': sorted(S['data']['notifications'] + ctx.acc['notes'], key=lambda n: -n['publish_date'])}

@api('GET', '/api/messagesread')
def messages_read(ctx, p):
    for m in dialog_of(ctx, p.get('dialog_id'))['messages']:
        if m['stamp'] <= num(p.get('timestamp')):
            m['read'] = True
    return {}

@api('GET', '/api/getinfo_backup')
def get_info_backup(ctx, p):
    return dict(ctx.acc['backup'])

@api('GET', '/api/putinfo_backup')
def put_info_backup(ctx, p):
    ctx.acc['backup'] = {'isbackup': truthy(p.get('isbackup')), 'date': num(p.get('date'))}
    return {}

# ---- the test side: /_admin/... (uid or phone names the account, dialog_id the dialog)
def admin_account(p):
    acc = S['accounts'].get(p.get('uid') or '') or by_phone(p.get('phone'))
    if not acc:
        raise Fail(404, 'no such account')
    return acc

def admin_dialog(p):
    d = S['dialogs'].get(num(p.get('dialog_id')))
    if not d:
        raise Fail(404, 'no such dialog')
    return d

def dialog_view(d):
    return dict(d, expert=d['expert']['name'])

def admin_state(p):
    if not (p.get('uid') or p.get('phone')):
        return {'accounts': [{'uid': a['uid'], 'phone': a['phone']} for a in S['accounts'].values()]}
    acc = admin_account(p)
    out = {k: v for k, v in acc.items() if k not in ('photo', 'message_ids')}
    out.update(has_photo=bool(acc['photo']), dialogs=[dialog_view(d) for d in S['dialogs'].values() if d['uid'] == acc['uid']],
               orders=[o for o in S['orders'].values() if o['uid'] == acc['uid']])
    return out

def admin_sms(p):
    sms = S['sms'].get(digits(p.get('phone')))
    if not sms:
        raise Fail(404, 'no code sent to this phone')
    return sms

def admin_reply(p):
    d = admin_dialog(p)
    if d['closed'] or not (p.get('message') or '').strip():
        raise Fail(409, 'dialog closed or empty message')
    m = dict(who='expert', type=p.get('type') or 'normal', text=p['message'], time=now(), stamp=stamp(), read=False)
    d['messages'].append(m)  # type "normal" (expert) or "system", as ChatUpdateService reads them
    return {'dialog_id': d['id'], 'stamp': m['stamp']}

def admin_close(p):
    d = admin_dialog(p)
    if not d['closed']:
        d.update(closed=now(), closed_by='expert')
    return dialog_view(d)

def admin_notify(p):
    acc = admin_account(p)
    n = {'notification_id': 1000 + sum(len(a['notes']) for a in S['accounts'].values()) + 1,
         'title': p.get('title') or '', 'description': p.get('description') or '', 'publish_date': now()}
    acc['notes'].append(n)
    return n

ADMIN = {'/_admin/state': ('GET', admin_state),                      # ?uid|phone: account, dialogs, orders
         '/_admin/dialog': ('GET', lambda p: dialog_view(admin_dialog(p))),  # grade, opinion, closed_by, messages, polls
         '/_admin/sms': ('GET', admin_sms),                          # ?phone: the last code and SMS text
         '/_admin/reply': ('POST', admin_reply),                     # dialog_id, message[, type]
         '/_admin/close': ('POST', admin_close),                     # dialog_id: the expert ends the dialog
         '/_admin/notify': ('POST', admin_notify),                   # uid|phone, title, description
         '/_admin/reset': ('POST', lambda p: reset() or {'reset': True})}  # back to data.json

# ---- the server's own pages and files
def png(rgb, size):
    chunk = lambda t, b: struct.pack('>I', len(b)) + t + b + struct.pack('>I', zlib.crc32(t + b))
    rows = (b'\x00' + rgb * size) * size
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))

def page(title, body):
    title = escape(title)
    return f'<!DOCTYPE html><html><head><meta charset="utf-8"><title>{title}</title></head><body><h1>{title}</h1>{body}</body></html>'.encode()

def files(method, path, p):
    """(content type, bytes) for /pay, /img, /photo, /news and /files; None if there is no such thing."""
    head, _, name = path[1:].partition('/')
    stem, html = name.rsplit('.', 1)[0], 'text/html; charset=utf-8'
    if head == 'pay' and name in S['orders']:
        o, note = S['orders'][name], ''
        if method == 'POST':  # the payment is tried and refused: nothing becomes active
            o['attempts'] += 1
            note = '<p id="result">Платёж отклонён: оплата недоступна.</p>'
        return html, page(f'Заказ {name}', f'<p>{escape(o["name"])}: {o["price"]} {o["currency"]}</p><p id="status">'
                          f'Статус: не оплачен</p>{note}<form method="post"><button>Оплатить</button></form>')
    if method != 'GET':
        return None
    if head == 'img' and len(stem) == 6:
        try:
            return 'image/png', png(bytes.fromhex(stem), 24 * max(1, min(num(p.get('d'), 2), 4)))
        except ValueError:
            return None
    acc = S['accounts'].get(stem)
    if head == 'photo' and acc and isinstance(acc['photo'], bytes):
        return ('image/png' if acc['photo'][:2] == b'\x89P' else 'image/jpeg'), acc['photo']
    n = next((n for n in S['data']['news'] if str(n['news_id']) == name), None)
    if head == 'news' and n:
        return html, page(n['title'], n['description'])
    if head == 'files' and program(stem):
        return 'application/vnd.android.package-archive', f'{stem} {program(stem)["version"]}\n'.encode()
    return None

# ---- HTTP
class Ctx:
    """The app sends back the whole Set-Cookie value it stored ("sid=..; Path=/"), and its CookieManager
    may add another Cookie header: every sid in every Cookie header is tried."""

    def __init__(self, headers, host):
        self.host, self.acc, self.set_sid = host, None, None
        self.sids = [v.strip() for h in headers.get_all('Cookie') or [] for part in h.split(';')
                     for k, _, v in [part.strip().partition('=')] if k == 'sid']
        self.sid = next((s for s in self.sids if S['sessions'].get(s) in S['accounts']), None)
        if self.sid:
            self.acc = S['accounts'][S['sessions'][self.sid]]

    def login(self, acc):
        """Binds the account to the request's session, or a new one, and sends its cookie back."""
        sid = next((s for s in self.sids if s in S['sessions']), None) or secrets.token_hex(16)
        S['sessions'][sid] = acc['uid']
        self.acc, self.sid, self.set_sid = acc, sid, sid

class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    quiet = False

    def do_GET(self):
        self.answer('GET')

    def do_POST(self):
        self.answer('POST')

    def params(self):
        url = urlsplit(self.path)
        p = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        body = self.rfile.read(num(self.headers.get('Content-Length'))).decode('utf-8', 'replace')
        if body and 'json' in (self.headers.get('Content-Type') or ''):
            p.update({k: str(v) for k, v in json.loads(body).items()})
        elif body:
            p.update({k: v[-1] for k, v in parse_qs(body, keep_blank_values=True).items()})
        return url.path.rstrip('/') or '/', p

    def answer(self, method):
        try:
            path, p = self.params()
        except ValueError as e:  # a malformed body: say so instead of dropping the connection
            return self.send(400, {'error': repr(e)})
        host = 'http://' + (self.headers.get('Host') or '127.0.0.1:%d' % self.server.server_address[1])
        with LOCK:
            if path in API:
                verb, fn, needs_user = API[path]
                ctx, out = Ctx(self.headers, host), {'success': True, 'errors': []}
                try:
                    if verb != method:
                        raise Fail(405, f'use {verb}')
                    if needs_user and (not ctx.acc or p.get('uid', ctx.acc['uid']) != ctx.acc['uid']):
                        raise Fail(20)
                    out.update(fn(ctx, p))
                except Fail as f:
                    out.update(success=False, errors=[{'code': f.code, 'data': f.text, 'message': f.text}])
                if ctx.acc and (needs_user or ctx.set_sid):
                    out.setdefault('uid', ctx.acc['uid'])
                return self.send(200, out, sid=ctx.set_sid)
            if path in ADMIN:
                try:
                    if ADMIN[path][0] != method:
                        raise Fail(405, f'use {ADMIN[path][0]}')
                    return self.send(200, ADMIN[path][1](p))
                except Fail as f:
                    return self.send(f.code, {'error': f.text})
            found = files(method, path, p)
        self.send(200, found[1], found[0]) if found else self.send(404, {'error': 'not found'})

    def send(self, status, body, ctype='application/json; charset=utf-8', sid=None):
        if isinstance(body, dict):
            body = json.dumps(body, ensure_ascii=False, default=sorted).encode()
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        if sid:
            self.send_header('Set-Cookie', f'sid={sid}; Path=/')
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        if not self.quiet:
            sys.stderr.write('api: %s\n' % (fmt % args))

def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument('--port', type=int, default=8089)
    ap.add_argument('--data', default=DATA_FILE)
    ap.add_argument('--quiet', action='store_true')
    a = ap.parse_args()
    reset(a.data)
    Handler.quiet = a.quiet
    srv = ThreadingHTTPServer(('127.0.0.1', a.port), Handler)
    print(f'API stand-in on http://127.0.0.1:{srv.server_address[1]}/', flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass

if __name__ == '__main__':
    main()
