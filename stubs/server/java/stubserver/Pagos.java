package stubserver;

/** The web methods of bill payment: payment methods, the payment process and portal, invoice reprint options (section "pagos"). */
final class Pagos {

    private Pagos() {
    }

    static void register(final StubServer server) {
    }
}
