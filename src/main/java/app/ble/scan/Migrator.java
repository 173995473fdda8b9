package app.ble.scan;

/** A transaction that brings stored state up to date. */
public interface Migrator extends Transaction {
}
