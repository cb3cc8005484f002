/*
 * Runnable that moves a spinner on to the next task, stores that task's result, finishes the task,
 * then clears it; the result comes from the next task because the move happens first.
 */
package unnamed;

final class ResultApplier implements Runnable {
    private final Spinner owner;

    ResultApplier(Spinner spinner) {
        this.owner = spinner;
    }

    public final void run() {
        Spinner.setTask(this.owner, Spinner.getTask(this.owner).getNext());
        Spinner.setResult(this.owner, Spinner.getTask(this.owner).getResult());
        this.owner.finishTask(Spinner.getTask(this.owner));
        Spinner.setTask(this.owner, null);
    }
}
