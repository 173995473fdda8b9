package app.ble.scan;

import java.util.ArrayList;
import java.util.List;

/** Runs transactions in order; the first one whose result reports back ends the list. */
public class TransactionList implements Transaction {

    private final List<Transaction> transactions;

    public TransactionList(List<Transaction> transactions) {
        // Copied, so later changes to the caller's list don't alter what runs.
        this.transactions = new ArrayList<>(transactions);
    }

    @Override
    public FailureResult execute() {
        // An empty list returns this result unchanged.
        FailureResult last = new SuccessResult(false);
        for (Transaction transaction : transactions) {
            last = transaction.execute();
            // A null or not-ready result lets the next transaction run; when none is ready, the
            // last result, possibly null, is returned.
            if (last != null && last.isReady()) {
                return last;
            }
        }
        return last;
    }
}
