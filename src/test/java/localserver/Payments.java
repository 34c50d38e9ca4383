package localserver;

/** Test-only: WeChat pay never pays here, so a test that needs a paid order marks it paid on the server's records. */
public final class Payments {
	private Payments() {
	}

	/** Marks the order paid and gives it a mailno, as the backend does once WeChat reports a payment. */
	public static void markPaid(LocalServer server, String cid) {
		synchronized (server) {
			java.util.Map<String, Object> o = server.orders.get(cid);
			if (o == null) {
				throw new IllegalArgumentException("no order " + cid);
			}
			if (!"1".equals(o.get("isPaid"))) {
				o.put("isPaid", "1");
				o.put("pay_time", LocalServer.now());
				o.put("mailno", "SF" + o.get("orderno"));
			}
		}
	}
}
