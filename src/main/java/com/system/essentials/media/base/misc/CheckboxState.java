/*
 * Holds a nullable Boolean as a three-way checkbox value: true, false, or null after reset. toggle
 * turns null or false into true and true into false. Equality and hashing depend only on that
 * value.
 */
package com.system.essentials.media.base.misc;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Class to keep the state of a checkbox
 */
public final class CheckboxState
{
    private Boolean state;

    public CheckboxState()
    {
        this(false);
    }

    public CheckboxState( Boolean state )
    {
        super();
        this.state = state;
    }

    // default-argument constructor: bit 0 of the mask selects the default state (false)
    public CheckboxState( Boolean state, int mask, DefaultConstructorMarker marker )
    {
        // Example: mask 1 gives FALSE whatever state is passed, while mask 0 keeps the passed
        // state.
        this( ( mask & 1 ) != 0 ? Boolean.FALSE : state );
    }

    public Boolean getState()
    {
        return state;
    }

    public boolean toggle()
    {
        // Null counts as unchecked, so the first toggle after reset yields true.
        state = state == null ? true : !state;
        return state;
    }

    public void reset()
    {
        this.state = null;
    }

    public final void setState( Boolean state )
    {
        this.state = state;
    }

    @Override
    public boolean equals( Object other )
    {
        if ( this != other )
        {
            if ( other instanceof CheckboxState )
            {
                CheckboxState otherState = (CheckboxState) other;
                if ( Objects.equals( state, otherState.state ) ) { return true; }
            }
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public int hashCode()
    {
        // Null hashes to 0, matching equals, which treats two null states as equal.
        return state == null ? 0 : state.hashCode();
    }

    @Override
    public String toString()
    {
        return "CheckboxState(state=" + state + ")";
    }
}
