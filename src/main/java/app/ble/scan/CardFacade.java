package app.ble.scan;

public final class CardFacade {

    private CardFacade() {
    }
}
