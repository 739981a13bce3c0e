package stubserver;

/** The web methods of other services and requirement documents, contact update by NIC (section "servicios"). */
final class Servicios {

    private Servicios() {
    }

    static void register(final StubServer server) {
    }
}
