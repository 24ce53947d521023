/*
 * Wraps a MessageDigest as a Poolable and gives each instance its own StateChecker, which
 * getStateChecker returns.
 */
package app.memory;

import java.security.MessageDigest;

import pool.Poolable;
import pool.StateChecker;

public final class DigestHasher implements Poolable
{
    public final StateChecker hasher;
    public final MessageDigest messageDigest;
    
    public DigestHasher(final MessageDigest messageDigest) {
        this.hasher = new StateChecker();
        this.messageDigest = messageDigest;
    }
    
    @Override
    public final StateChecker getStateChecker() {
        return this.hasher;
    }
}
