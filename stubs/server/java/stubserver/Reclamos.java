package stubserver;

/** The web methods of complaints and requests (gestiones), meter readings and theft reports (section "reclamos"). */
final class Reclamos {

    private Reclamos() {
    }

    static void register(final StubServer server) {
    }
}
