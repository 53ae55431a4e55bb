// Stand-in for the host application's sign-in failure.
package com.subx.general.data.core.api.auth;

import java.io.IOException;

public class AuthenticationException extends IOException
{
}
