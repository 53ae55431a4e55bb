// Stand-in for the host application's marker type of a sign-in context.
package com.subx.general.data.core.api.auth;

public interface IAuthInfoContext
{
}
