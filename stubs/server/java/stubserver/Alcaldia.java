package stubserver;

/** The web methods of municipal charges: annulment and municipal history (section "alcaldia"). */
final class Alcaldia {

    private Alcaldia() {
    }

    static void register(final StubServer server) {
    }
}
