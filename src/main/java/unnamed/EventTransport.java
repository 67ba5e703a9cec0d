/*
 * Sends typed events by packing each one into an EventRequest, together with the context, endpoint
 * name, encoding and payload transformer fixed at construction, and handing it to the Transport2
 * scheduler. The two-argument send passes the caller's status callback through. The one-argument
 * form supplies a callback that ignores the result.
 */
package unnamed;

public final class EventTransport<T> implements Transport<T> {

    public final TransportContext transportContext;
    public final String endpointName;
    public final Encoding encoding;
    /**
     * Turns the event payload of type T into bytes; it travels with the request and is not applied
     * here.
     */
    public final Transformer<T, byte[]> transformer;
    public final Transport2 transport;

    public EventTransport(
            TransportContext transportContext,
            String endpointName,
            Encoding encoding,
            Transformer<T, byte[]> transformer,
            Transport2 transport) {
        this.transportContext = transportContext;
        this.endpointName = endpointName;
        this.encoding = encoding;
        this.transformer = transformer;
        this.transport = transport;
    }

    @Override
    public void send(Event<T> event, Consumer sendStatus) {
        EventRequest.Builder builder = EventRequest.newBuilder();
        builder.setTransportContext(transportContext);
        builder.setEvent(event);
        builder.setEndpointName(endpointName);
        builder.setTransformer(transformer);
        builder.setEncoding(encoding);
        // Scheduling hands the request over and returns; the outcome reaches the caller only
        // through sendStatus.
        transport.schedule(builder.build(), sendStatus);
    }

    @Override
    public void send(Event<T> event) {
        send(event, e -> {
        });
    }
}
