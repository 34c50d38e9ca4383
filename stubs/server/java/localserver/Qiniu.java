/*
 * Imitates the Qiniu upload host in memory. handles() sends form uploads to form() and
 * mkblk/bput/mkfile uploads to block(), one request at a time under one lock. Both check the token
 * with check() and keep the bytes with store(), and GET /file/ serves the stored bytes back.
 * Tokens are signed with a secret made at random for each instance, so only the same object
 * accepts what its issue() returned, whereas Qiniu checks tokens against the account's secret key.
 */
package localserver;

/*
 * Stand-in: the Qiniu upload host as qiniu-android-sdk 7.3.15 speaks to it, part of LocalServer.
 * Upload tokens are "accessKey:urlsafeBase64(hmacSha1(secretKey, encodedPolicy)):encodedPolicy" with the policy
 * {"scope":"ml-upload" or "ml-upload:key","deadline":unixSeconds}; this host issues them and checks signature, bucket,
 * key and deadline.
 *   form upload   POST /  multipart: token, key (optional: the hash is the key), file, crc32 (optional, checked)
 *   block upload  POST /mkblk/{blockSize}, /bput/{ctx}/{offset} (octet-stream chunks, "Authorization: UpToken <token>",
 *                 answers {ctx, checksum, crc32, offset, host}), /mkfile/{size}[/mimeType/..][/fname/..][/key/<b64>] with
 *                 the block ctxs joined by "," as body
 *   success       {"hash":"<qiniu etag>","key":"<key>"}; errors {"error":".."} with 400/401/406/614/701
 * Files are kept in memory and served back under {url}/file/{key} (= Config.QINIU_SEVER + key).
 */

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Qiniu {

	private static final int BLOCK = 4 * 1024 * 1024;

	private final String url;
	private final String bucket;
	private final String accessKey = "local-ak";
	private final byte[] secretKey = new byte[20];
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	private final Map<String, ByteArrayOutputStream> blocks = new LinkedHashMap<String, ByteArrayOutputStream>();
	private final Map<String, Integer> blockSizes = new LinkedHashMap<String, Integer>();
	private final SecureRandom random = new SecureRandom();

	Qiniu(String url, String bucket) {
		this.url = url;
		this.bucket = bucket;
		random.nextBytes(secretKey);
	}

	String fileBase() {
		return url + "/file/";
	}

	String issue(String scope) {
		Map<String, Object> policy = new LinkedHashMap<String, Object>();
		policy.put("scope", scope);
		policy.put("deadline", Instant.now().getEpochSecond() + 365L * 24 * 3600);
		String encoded = b64(LocalServer.GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
		return accessKey + ":" + b64(hmac(encoded)) + ":" + encoded;
	}

	synchronized byte[] file(String key) {
		byte[] b = files.get(key);
		return b == null ? null : b.clone();
	}

	private static class Failure extends RuntimeException {
		final int code;

		Failure(int code, String error) {
			super(error);
			this.code = code;
		}
	}

	/** Answers the request if it belongs to the upload host; false otherwise. */
	boolean handles(HttpExchange ex, String path, byte[] body) throws java.io.IOException {
		String method = ex.getRequestMethod();
		if (method.equals("GET") && path.startsWith("/file/")) {
			byte[] f = file(URLDecoder.decode(path.substring(6).replace("+", "%2B"), "UTF-8"));
			LocalServer.send(ex, f == null ? 404 : 200, f == null ? "text/plain" : type(path), f == null ? new byte[0] : f);
			return true;
		}
		boolean form = path.equals("/") && method.equals("POST");
		if (!form && !(method.equals("POST") && (path.startsWith("/mkblk/") || path.startsWith("/bput/") || path.startsWith("/mkfile/")))) {
			return false;
		}
		Map<String, Object> reply;
		int code = 200;
		try {
			synchronized (this) {
				reply = form ? form(ex, body) : block(ex, path, body);
			}
		} catch (Failure f) {
			code = f.code;
			reply = new LinkedHashMap<String, Object>();
			reply.put("error", f.getMessage());
		}
		ex.getResponseHeaders().set("X-Reqid", Long.toHexString(random.nextLong()));
		LocalServer.send(ex, code, "application/json", LocalServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
		return true;
	}

	private static String type(String path) {
		String p = path.toLowerCase(Locale.ROOT);
		return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
	}

	/** The key the upload may use: the scope's key if it names one, else the given key, else null (the hash). */
	private String check(String token, String key) {
		String[] t = token == null ? new String[0] : token.split(":");
		if (t.length != 3 || !t[0].equals(accessKey) || !t[1].equals(b64(hmac(t[2])))) {
			throw new Failure(401, "bad token");
		}
		Map<?, ?> policy;
		try {
			policy = LocalServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8), Map.class);
		} catch (RuntimeException e) {
			throw new Failure(401, "bad token");
		}
		// Only scope and deadline are read from the policy. Qiniu also honours fields such as
		// returnBody, insertOnly and fsizeLimit, but they are ignored here, so a successful reply
		// is always just hash and key.
		Object scope = policy.get("scope");
		Object deadline = policy.get("deadline");
		if (!(scope instanceof String) || !(deadline instanceof Number)) {
			throw new Failure(401, "bad token");
		}
		if (((Number) deadline).longValue() < Instant.now().getEpochSecond()) {
			throw new Failure(401, "expired token");
		}
		String s = (String) scope;
		int colon = s.indexOf(':');
		if (!(colon < 0 ? s : s.substring(0, colon)).equals(bucket)) {
			throw new Failure(401, "incorrect bucket name");
		}
		if (colon >= 0) {
			String scopeKey = s.substring(colon + 1);
			if (key != null && !key.equals(scopeKey)) {
				throw new Failure(401, "key doesn't match with scope");
			}
			return scopeKey;
		}
		if (key != null && key.isEmpty()) {
			throw new Failure(400, "empty key");
		}
		return key == null ? "" : key;
	}

	private Map<String, Object> store(String key, boolean scoped, byte[] data) {
		String hash = etag(data);
		String k = key.isEmpty() ? hash : key;
		byte[] old = files.get(k);
		if (old != null && !scoped && !etag(old).equals(hash)) {
			throw new Failure(614, "file exists");
		}
		files.put(k, data);
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("hash", hash);
		r.put("key", k);
		return r;
	}

	private Map<String, Object> form(HttpExchange ex, byte[] body) {
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		int b = ct == null ? -1 : ct.indexOf("boundary=");
		if (b < 0) {
			throw new Failure(400, "multipart/form-data expected");
		}
		Map<String, byte[]> parts = multipart(body, ct.substring(b + 9).replace("\"", "").split(";")[0].trim());
		byte[] file = parts.get("file");
		if (file == null) {
			throw new Failure(400, "file is not specified in multipart");
		}
		String token = text(parts.get("token"));
		String key = text(parts.get("key"));
		String k = check(token, key);
		String crc = text(parts.get("crc32"));
		if (crc != null && !crc.isEmpty() && Long.parseLong(crc) != crc32(file, 0, file.length)) {
			throw new Failure(406, "crc32 not match");
		}
		return store(k, scoped(token), file);
	}

	private static boolean scoped(String token) {
		String policy = new String(Base64.getUrlDecoder().decode(token.split(":")[2]), StandardCharsets.UTF_8);
		return ((String) LocalServer.GSON.fromJson(policy, Map.class).get("scope")).contains(":");
	}

	private static String text(byte[] b) {
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	private Map<String, Object> block(HttpExchange ex, String path, byte[] body) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		String token = auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null;
		String[] seg = path.substring(1).split("/");
		if (seg[0].equals("mkblk")) {
			check(token, null);
			int size = Integer.parseInt(seg[1]);
			if (size <= 0 || size > BLOCK || body.length > size) {
				throw new Failure(400, "invalid block size");
			}
			String ctx = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			blocks.put(ctx, new ByteArrayOutputStream());
			blockSizes.put(ctx, size);
			return chunk(ctx, body);
		}
		if (seg[0].equals("bput")) {
			check(token, null);
			String ctx = seg[1];
			ByteArrayOutputStream blk = blocks.get(ctx);
			if (blk == null) {
				throw new Failure(701, "invalid context");
			}
			if (Long.parseLong(seg[2]) != blk.size() || blk.size() + body.length > blockSizes.get(ctx)) {
				throw new Failure(701, "invalid offset");
			}
			return chunk(ctx, body);
		}
		long size = Long.parseLong(seg[1]);
		String key = null;
		// Only the key segment is read, while mimeType and fname are skipped. A later GET /file/
		// then picks the content type from the key's extension, unlike Qiniu, which keeps the
		// mimeType given here.
		for (int i = 2; i + 1 < seg.length; i += 2) {
			if (seg[i].equals("key")) {
				key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8);
			}
		}
		String k = check(token, key);
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		String list = new String(body, StandardCharsets.UTF_8).trim();
		for (String ctx : list.isEmpty() ? new String[0] : list.split(",")) {
			ByteArrayOutputStream blk = blocks.get(ctx);
			if (blk == null || blk.size() != blockSizes.get(ctx)) {
				throw new Failure(701, "invalid context");
			}
			byte[] data = blk.toByteArray();
			all.write(data, 0, data.length);
		}
		if (all.size() != size || size == 0) {
			throw new Failure(400, "file size does not match the blocks");
		}
		for (String ctx : list.split(",")) {
			blocks.remove(ctx);
			blockSizes.remove(ctx);
		}
		return store(k, scoped(token), all.toByteArray());
	}

	private Map<String, Object> chunk(String ctx, byte[] body) {
		ByteArrayOutputStream blk = blocks.get(ctx);
		blk.write(body, 0, body.length);
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("ctx", ctx);
		r.put("checksum", b64(sha1(body, 0, body.length)));
		r.put("crc32", crc32(body, 0, body.length));
		r.put("offset", blk.size());
		r.put("host", url);
		r.put("expired_at", Instant.now().getEpochSecond() + 7 * 24 * 3600);
		return r;
	}

	/** name -> content of each part of a multipart/form-data body. */
	private static Map<String, byte[]> multipart(byte[] body, String boundary) {
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd < 0 ? start : headEnd);
			if (headEnd < 0 || next < 0) {
				throw new Failure(400, "bad multipart body");
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int n = head.indexOf("name=\"");
			if (n >= 0) {
				String name = head.substring(n + 6, head.indexOf('"', n + 6));
				byte[] content = new byte[next - headEnd - 4];
				System.arraycopy(body, headEnd + 4, content, 0, content.length);
				parts.put(name, content);
			}
			at = next + 2;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Qiniu's etag: 0x16 + sha1 for up to one 4 MB block, else 0x96 + sha1 of the blocks' sha1s. */
	static String etag(byte[] data) {
		if (data.length <= BLOCK) {
			return b64(concat((byte) 0x16, sha1(data, 0, data.length)));
		}
		ByteArrayOutputStream shas = new ByteArrayOutputStream();
		for (int off = 0; off < data.length; off += BLOCK) {
			byte[] s = sha1(data, off, Math.min(BLOCK, data.length - off));
			shas.write(s, 0, s.length);
		}
		byte[] all = shas.toByteArray();
		return b64(concat((byte) 0x96, sha1(all, 0, all.length)));
	}

	private static byte[] concat(byte first, byte[] rest) {
		byte[] out = new byte[rest.length + 1];
		out[0] = first;
		System.arraycopy(rest, 0, out, 1, rest.length);
		return out;
	}

	private static byte[] sha1(byte[] d, int off, int len) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(d, off, len);
			return md.digest();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static long crc32(byte[] d, int off, int len) {
		CRC32 c = new CRC32();
		c.update(d, off, len);
		return c.getValue();
	}

	private byte[] hmac(String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secretKey, "HmacSHA1"));
			return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String b64(byte[] b) {
		return Base64.getUrlEncoder().encodeToString(b);
	}
}
