// Stand-in for the platform's OperateOption (kd.bos), which no registry serves: the options of an operation, none of which the module sets.
package kd.bos.dataentity;

public class OperateOption {

    public static OperateOption create() {
        return new OperateOption();
    }
}
