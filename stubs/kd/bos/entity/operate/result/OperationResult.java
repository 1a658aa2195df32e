// Stand-in for the platform's OperationResult (kd.bos), which no registry serves: whether an operation went through.
package kd.bos.entity.operate.result;

public class OperationResult {
    private final boolean success;

    public OperationResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
