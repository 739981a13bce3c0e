package stubserver;

/** The web methods of office appointments, scheduled outages and payment points (section "atencion"). */
final class Atencion {

    private Atencion() {
    }

    static void register(final StubServer server) {
    }
}
