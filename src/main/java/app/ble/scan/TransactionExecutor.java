package app.ble.scan;

public interface TransactionExecutor {
    void execute(Transaction transaction);

    boolean isBusy();

    void executeLater(Transaction transaction);

    void schedule(Transaction transaction);
}
