/*
 * Rx function that turns a prepared file into a submission request by calling the fragment's board
 * repository to submit the fragment's current board with that file.
 */
package app.ui.callbacks;

import java.io.File;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class FileSaveFunction
    implements io.reactivex.functions.Function<File, io.reactivex.Single<sandbox.art.sandbox.api.models.SubmissionResponseModel>> {

  public final RecordFragment fragment;

  public FileSaveFunction(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final io.reactivex.Single<sandbox.art.sandbox.api.models.SubmissionResponseModel> apply(File file) {
    RecordFragment fragment = this.fragment;
    // The board is read from the fragment when apply runs, not when this function is built.
    return fragment.boardRepository.submit(fragment.board, file);
  }

}
