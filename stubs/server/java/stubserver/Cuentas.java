package stubserver;

/** The web methods of accounts: registration, e-mail codes, password recovery and change, main NIC, contact form (section "cuentas"). */
final class Cuentas {

    private Cuentas() {
    }

    static void register(final StubServer server) {
    }
}
