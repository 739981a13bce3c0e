package pt.welbetro.lib.misc;

/** Stand-in for the JSoap library's base of reply classes, which SOAPManager creates and fills. */
public class SOAPDeserializable {
}
