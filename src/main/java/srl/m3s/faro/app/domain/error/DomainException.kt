package srl.m3s.faro.app.domain.error

/**
 * Sealed exception hierarchy for the domain layer.
 *
 * Each variant represents a distinct error scenario that the domain or data layer can surface.
 */
sealed class DomainException(message: String) : Exception(message) {

    /** A sync is required before the operation can proceed. */
    class SyncRequired(message: String) : DomainException(message)

    /** The server signalled a failure. */
    class ServerError(message: String) : DomainException(message)

    /** No network is reachable. */
    class NetworkUnavailable(message: String = "Nessuna connessione disponibile") : DomainException(message)

    /**
     * The request has been saved and will be sent once the connection is available.
     */
    class RequestQueued(message: String = "Richiesta salvata, sarà inviata quando la connessione sarà disponibile") : DomainException(message)

    /** Catch-all for unexpected errors. */
    class Unexpected(message: String) : DomainException(message)
}
