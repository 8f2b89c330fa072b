/*
 * Loads the node named by "NODEID" from the database to prefill the form and switch the button and
 * heading to edit mode. It falls back to create mode when the id is "0", blank or not found.
 * Submit checks for a name and a network, then runs CreateNodeTask with twelve positional strings.
 * On a status of "1" it pops this screen; for a new node it also pops the previous one, refreshes
 * the node list with NodesListTask and opens NodeDetailsFragment for the returned node id.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.CreateNodeTask;
import ws.e2m.main.asynctask.NodesListTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.parser.ParseCreateNode;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Name and description of a group chat for the members in "USERS". Without a "NODEID" (or with
 * "0") it creates the node and opens its chat; with the id of an existing node it renames it and
 * goes back.
 */
public class CreateNodeFragment extends Fragment implements View.OnClickListener {
    MainHome_Activity activity;
    EditText et_node_name, et_node_desc;
    /**
     * nodeID "0" means create; users is the member id string, passed on unchanged to the task.
     */
    String nodeID = "0", users = "";
    Nodes node;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainHome_Activity) getActivity();
        activity.adjustFontScale(activity.getResources().getConfiguration());
        View view = inflater.inflate(R.layout.misc_create_node, container, false);
        et_node_name = (EditText) view.findViewById(R.id.et_node_name);
        et_node_desc = (EditText) view.findViewById(R.id.et_node_desc);
        Button btn_create = (Button) view.findViewById(R.id.btn_submit);
        btn_create.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        btn_create.setOnClickListener(this);
        if (getArguments() != null) {
            if (!UtilClass.isNullOrBlank(getArguments().getString("NODEID")))
                nodeID = getArguments().getString("NODEID");
            if (getArguments().getString("USERS") != null)
                users = getArguments().getString("USERS");
        }
        // The handler is opened and closed around a single read; node stays null for "0" and for
        // an id with no row.
        if (!nodeID.equalsIgnoreCase("0")) {
            activity.databaseHandler.open();
            node = activity.databaseHandler.getNodesByID(activity.util.currentevents.eventID, nodeID);
            activity.databaseHandler.close();
        }
        if (node != null) {
            et_node_name.setText(node.NodeName);
            et_node_desc.setText(node.NodeDesc);
            btn_create.setText("Update");
        } else {
            // Resetting to "0" makes an unknown id create a new node rather than send an id with
            // no stored row.
            nodeID = "0";
            btn_create.setText("Create");
        }
        ((TextView) activity.findViewById(R.id.txt_topHeading)).setText(node != null ? "Edit Group" : "Create Group");
        return view;
    }

    @Override
    public void onClick(View v) {
        // getCurrentFocus can be null when no view holds focus, hence the check before hiding the
        // soft keyboard.
        if (activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        String name = et_node_name.getText().toString().trim();
        if (UtilClass.isNullOrBlank(name)) {
            Toast.makeText(activity, "Please enter a name", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!UtilClass.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
            return;
        }
        // Same positional arguments as the update in SelectPersonGroupFragment: the node id is the
        // tenth, "0" for a new node.
        new CreateNodeTask(activity, activity.databaseHandler, null, new CompleteTask() {
            @Override
            public void completeTask(Object object) {
                // The result is dropped if the fragment was detached while the task ran, or if the
                // task did not return a ParseCreateNode.
                if (!isAdded() || !(object instanceof ParseCreateNode))
                    return;
                ParseCreateNode parseCreateNode = (ParseCreateNode) object;
                // Any status but "1" shows the server's message and leaves the form open for
                // another try.
                if (!parseCreateNode.statusCode.equalsIgnoreCase("1")) {
                    Toast.makeText(activity, parseCreateNode.message, Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.onBackPressed();
                if (node == null) {
                    // the contact picker goes too; the new group is fetched into the list first, so its chat finds its name
                    activity.onBackPressed();
                    // The bundle is filled here, while parseCreateNode is in scope, and is
                    // captured by the list task's callback.
                    final Bundle bundle = new Bundle();
                    bundle.putString("NODEID", parseCreateNode.nodeID);
                    new NodesListTask(activity, activity.databaseHandler, false, new ProcessTask() {
                        @Override
                        public void completeTask() {
                            NodeDetailsFragment nodeDetailFragment = new NodeDetailsFragment();
                            nodeDetailFragment.setArguments(bundle);
                            // Tablets open the chat in the details pane, and phones push it as a
                            // full fragment.
                            if (activity.util.isTablet)
                                activity.util.startTabletDetailsFragment(activity, nodeDetailFragment, "NodeDetailsFragment", true, true);
                            else
                                activity.util.startFragment(activity, nodeDetailFragment, "NodeDetailsFragment", true);
                        }
                    }).execute(activity.util.currentevents.eventID, activity.util.user.userID);
                }
            }
        }).execute(new String[]{activity.util.currentevents.eventID, users, name, activity.util.user.userID, "", "0",
                et_node_desc.getText().toString().trim(), "0", String.valueOf(2), nodeID, "0", ""});
    }
}
