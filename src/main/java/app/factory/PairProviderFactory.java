package app.factory;

import app.client.ClientProvider;

/**
 * Every get() builds a new ClientRepository. It fetches first, then second, from their providers,
 * and caches nothing.
 */
public final class PairProviderFactory implements n8.e_2<ClientRepository> {
    public final L8.a_2<ClientHolder> first;
    public final L8.a_2<ClientProvider> second;

    public PairProviderFactory(L8.a_2<ClientHolder> first, L8.a_2<ClientProvider> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public ClientRepository get() {
        return create(first.get(), second.get());
    }

    public static PairProviderFactory of(L8.a_2<ClientHolder> first, L8.a_2<ClientProvider> second) {
        return new PairProviderFactory(first, second);
    }

    public static ClientRepository create(ClientHolder a, ClientProvider b) {
        return new ClientRepository(a, b);
    }
}
