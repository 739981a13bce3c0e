package stubserver;

/** The web methods of new-service requests, kept per signed-in e-mail (section "solicitudes"). */
final class Solicitudes {

    private Solicitudes() {
    }

    static void register(final StubServer server) {
    }
}
