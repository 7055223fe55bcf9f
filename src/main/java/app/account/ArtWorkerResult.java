/*
 * Pairs a job id with an error message, and compares, hashes and prints both fields by value. The
 * no-argument constructor sets both fields to empty strings. The two-argument constructor stores
 * whatever it is given, null included.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class ArtWorkerResult {
    public final String jobId;
    public final String errorMessage;

    public ArtWorkerResult() {
        this.jobId = "";
        this.errorMessage = "";
    }

    public ArtWorkerResult(String jobId, String errorMessage) {
        this.jobId = jobId;
        this.errorMessage = errorMessage;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ArtWorkerResult) {
                ArtWorkerResult artWorkerResult = (ArtWorkerResult) obj;
                // Intrinsics.areEqual treats two nulls as equal, so two results with null ids and
                // null messages match.
                if (Intrinsics.areEqual(this.jobId, artWorkerResult.jobId) && Intrinsics.areEqual(this.errorMessage, artWorkerResult.errorMessage)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String id = this.jobId;
        // Computes 31 * idHash + messageHash, counting a null field as 0.
        int hashCode = (id != null ? id.hashCode() : 0) * 31;
        String message = this.errorMessage;
        return hashCode + (message != null ? message.hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ArtWorkerResult(jobId=");
        sb.append(this.jobId);
        sb.append(", errorMessage=");
        return sb.append(this.errorMessage).append(")").toString();
    }
}
